// Stand-in for com.andrognito.pinlockview.PinLockView (the library is not served): a keypad of the
// digits 0-9 and a delete key. Entered digits are kept, shown on attached IndicatorDots and
// reported to the PinLockListener; when the PIN length (4) is reached, onComplete gets the PIN.
package com.andrognito.pinlockview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class PinLockView extends LinearLayout {

    private static final int DEFAULT_PIN_LENGTH = 4;
    /** Text of the delete key. */
    private static final String DELETE_KEY = "\u232B";

    private final StringBuilder pin = new StringBuilder();
    private int pinLength = DEFAULT_PIN_LENGTH;
    private PinLockListener pinLockListener;
    private IndicatorDots indicatorDots;

    public PinLockView(Context context) {
        this(context, null);
    }

    public PinLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        String[][] rows = {{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {"", "0", DELETE_KEY}};
        for (String[] row : rows) {
            LinearLayout line = new LinearLayout(context);
            line.setOrientation(HORIZONTAL);
            line.setGravity(Gravity.CENTER);
            for (final String key : row) {
                Button button = new Button(context);
                button.setText(key);
                button.setTextColor(Color.WHITE);
                button.setBackgroundColor(Color.TRANSPARENT);
                button.setTextSize(24);
                if (key.isEmpty()) {
                    button.setVisibility(View.INVISIBLE);
                }
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onKey(key);
                    }
                });
                line.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private void onKey(String key) {
        if (DELETE_KEY.equals(key)) {
            if (pin.length() == 0) {
                return;
            }
            pin.deleteCharAt(pin.length() - 1);
            updateDots();
            if (pinLockListener != null) {
                if (pin.length() == 0) {
                    pinLockListener.onEmpty();
                } else {
                    pinLockListener.onPinChange(pin.length(), pin.toString());
                }
            }
            return;
        }
        if (pin.length() >= pinLength) {
            return;
        }
        pin.append(key);
        updateDots();
        if (pinLockListener != null) {
            if (pin.length() == pinLength) {
                pinLockListener.onComplete(pin.toString());
            } else {
                pinLockListener.onPinChange(pin.length(), pin.toString());
            }
        }
    }

    private void updateDots() {
        if (indicatorDots != null) {
            indicatorDots.updateDot(pin.length());
        }
    }

    public void setPinLockListener(PinLockListener pinLockListener) {
        this.pinLockListener = pinLockListener;
    }

    public void attachIndicatorDots(IndicatorDots indicatorDots) {
        this.indicatorDots = indicatorDots;
        indicatorDots.initView(pinLength);
        updateDots();
    }

    /** Clears the entered digits. */
    public void resetPinLockView() {
        pin.setLength(0);
        updateDots();
    }
}
