/*
 * Runnable that calls the native paySuccess callback, which ydjdPay posts to the GL thread.
 */
package com.lorvenia.BubbleFight;

final class PaySuccessRunnable implements Runnable {
    final Object outer;

    PaySuccessRunnable(Object owner) {
        this.outer = owner;
    }

    public void run() {
        BFNative.paySuccess();
    }
}
