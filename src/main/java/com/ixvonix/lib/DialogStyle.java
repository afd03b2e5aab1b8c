package com.ixvonix.lib;

/**
 * The launcher's guide and prompt dialogs, lowest priority first. DialogManager shows one at a
 * time and lets a higher one go before a lower one waiting.
 */
public enum DialogStyle {
    MinPriority,
    SetAsDefaultNextTime,
    SetAsDefaultSmallRocket,
    SetAsDefaultBigRocket,
    SetAsDefaultCustomizeView,
    CleanWindowClean,
    CleanWindowLowBattery,
    CleanWindowUninstall,
    GreetingView,
    HideAppGuide,
    RateUs
}
