/*
 * Static shortcuts that turn HTML from strings, files, streams or URLs into Documents, and that
 * sanitize HTML against a Whitelist. Parsing calls go straight to Parser, DataUtil or a supplied
 * parser; variants without a base URI pass an empty one, except parseFile, which uses the file's
 * absolute path. Cleaning runs in a fixed order: parse the input into a Document, let a Cleaner
 * built from the whitelist produce a new Document, then return that document's body HTML.
 */
package com.ixvonix.lib;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class JsoupUtils {

    // cleanFragment
    public static String cleanFragment(String bodyHtml, Whitelist whitelist) {
        return cleanBody(bodyHtml, "", whitelist);
    }


    // connect
    public static Connection connect(String url) {
        // Returns a connection that has not run yet; the caller configures it and then fetches.
        return HttpConnection.connect(url);
    }


    // parse
    public static Document parse(String html) {
        return Parser.parse(html, "");
    }

    public static Document parseWithBaseUri(String html, String baseUri) {
        return Parser.parse(html, baseUri);
    }


    // parseFile
    public static Document parseFile(File in, String charsetName) throws IOException {
        // The path becomes the base URI, so relative links in the file resolve against the file's
        // own location.
        return DataUtil.load(in, charsetName, in.getAbsolutePath());
    }

    public static Document parseFileWithBaseUri(File in, String charsetName, String baseUri) throws IOException {
        return DataUtil.load(in, charsetName, baseUri);
    }


    // parseInputStream
    public static Document parseInputStream(InputStream in, String charsetName, String baseUri) throws IOException {
        return DataUtil.load(in, charsetName, baseUri);
    }

    public static Document parseInputStreamWithParser(InputStream in, String charsetName, String baseUri, Parser parser) throws IOException {
        // Lets the caller pick the parser, for example an XML parser, instead of the default HTML
        // one.
        return DataUtil.load(in, charsetName, baseUri, parser);
    }


    // parseBodyFragment
    public static Document parseBodyFragment(String bodyHtml) {
        return Parser.parseBodyFragment(bodyHtml, "");
    }

    public static Document parseBodyFragmentWithBaseUri(String bodyHtml, String baseUri) {
        return Parser.parseBodyFragment(bodyHtml, baseUri);
    }


    // parseWithParser
    public static Document parseWithParser(String html, String baseUri, Parser parser) {
        // Runs the given parser instance, so any settings made on it apply to this parse.
        return parser.parseInput(html, baseUri);
    }


    // fetchUrl
    public static Document fetchUrl(URL url, int timeoutMillis) throws IOException {
        Connection connexpr = HttpConnection.connect(url);
        // The timeout has to be set before get(), which performs the request and parses the
        // response.
        connexpr.timeout(timeoutMillis);
        return connexpr.get();
    }


    // clean
    public static String cleanBody(String bodyHtml, String baseUri, Whitelist whitelist) {
        Document dirty = parseWithBaseUri(bodyHtml, baseUri);
        Cleaner cleaner = new Cleaner(whitelist);
        // The cleaner builds a separate Document; dirty is left as parsed, and only the clean
        // copy's body is serialized.
        Document clean = cleaner.clean(dirty);
        return clean.body().html();
    }

    public static String cleanBodyWithSettings(String bodyHtml, String baseUri, Whitelist whitelist, Document.OutputSettings settings) {
        Document dirty = parseWithBaseUri(bodyHtml, baseUri);
        Cleaner cleaner = new Cleaner(whitelist);
        Document clean = cleaner.clean(dirty);
        // The settings go on the cleaned document because that is the one serialized, and they are
        // set before html() so they shape the returned string.
        clean.outputSettings(settings);
        return clean.body().html();
    }

    // isValid
    public static boolean isValid(String bodyHtml, Whitelist whitelist) {
        Cleaner cleaner = new Cleaner(whitelist);
        // Validation is handed wholly to the Cleaner, given the raw HTML string rather than a
        // parsed Document.
        return cleaner.isValid(bodyHtml);
    }
}
