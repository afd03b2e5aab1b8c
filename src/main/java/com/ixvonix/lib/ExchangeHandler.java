/*
 * Callback contract with one method for a request and one for an exchange event, both receiving
 * the request and its context and both allowed to throw IOException.
 */
package com.ixvonix.lib;

import java.io.IOException;

public interface ExchangeHandler {
    void onRequest(HttpRequest httpRequest, ExchangeContext exchangeContext) throws IOException;

    void onEvent(HttpRequest httpRequest, ExchangeContext exchangeContext, ExchangeEvent exchangeEvent) throws IOException;

    public abstract class ExchangeHandlerAdapter implements ExchangeHandler {
        /**
         * By default nothing is skipped; subclasses override this to opt out per context.
         */
        public boolean shouldSkip(final ExchangeContext exchangeContext) {
            return false;
        }
    }
}
