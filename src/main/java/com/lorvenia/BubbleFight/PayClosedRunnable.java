/*
 * Runnable that calls the native web-view-closed callback, which ydjdPay uses after a billing
 * result other than success.
 */
package com.lorvenia.BubbleFight;

final class PayClosedRunnable implements Runnable {
    final Object outer;

    PayClosedRunnable(Object owner) {
        this.outer = owner;
    }

    public void run() {
        BFNative.onPayEmbedWebViewClosed();
    }
}
