/*
 * Data node that writes its raw text inside a CDATA section: the head writes the opening marker
 * and the whole data, and the tail writes the closing marker.
 */
package com.ixvonix.lib;

import java.io.IOException;

import org.jsoup.UncheckedIOException;

public class CDataNode extends DataNode {
    public CDataNode(String text) {
        super(text);
    }

    @Override
    public void outerHtmlHead(Appendable accum, int depth, Document.OutputSettings out) throws IOException {
        accum.append("<![CDATA[").append(getWholeData());
    }

    @Override
    public void outerHtmlTail(Appendable accum, int depth, Document.OutputSettings out) {
        try {
            accum.append("]]>");
        } catch (IOException e) {
            // The tail cannot throw IOException, so a failed append is rethrown unchecked.
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public String getDataText() {
        return getWholeData();
    }

    @Override
    public String nodeName() {
        return "#cdata";
    }
}
