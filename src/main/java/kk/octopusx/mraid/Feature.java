package kk.octopusx.mraid;

/** MRAID features an ad may ask the web view about (supports). */
public enum Feature {
    sms, tel, calendar, storePicture, inlineVideo
}
