// Stand-in for com.andrognito.pinlockview.PinLockListener (the library is not served): what a
// PinLockView reports as digits are entered and deleted.
package com.andrognito.pinlockview;

public interface PinLockListener {

    /** The PIN reached the view's PIN length. */
    void onComplete(String pin);

    /** The last digit was deleted. */
    void onEmpty();

    /** A digit was added or deleted; pinLength is the length of intermediatePin. */
    void onPinChange(int pinLength, String intermediatePin);
}
