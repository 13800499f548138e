package com.melterix.com.Validations;

import android.util.Patterns;
import android.widget.EditText;

/**
 * Form checks. Each one sets an error on the field and returns false when the value is invalid,
 * and clears the error when it is valid.
 */
public class ControlsValidations {

    private static final String REQUIRED_MSG = "Required";
    private static final String PHONE_MSG = "Enter valid mobile no";
    private static final String EMAIL_MSG = "Enter valid email";

    /**
     * True when the field holds something other than spaces.
     */
    public static boolean hasText(EditText editText) {
        String text = editText.getText().toString().trim();
        editText.setError(null);
        if (text.length() == 0) {
            editText.setError(REQUIRED_MSG);
            return false;
        }
        return true;
    }

    /**
     * True for a 10-digit mobile number.
     */
    public static boolean isPhoneNumber2(EditText editText) {
        String text = editText.getText().toString().trim();
        editText.setError(null);
        if (!text.matches("\\d{10}")) {
            editText.setError(PHONE_MSG);
            return false;
        }
        return true;
    }

    /**
     * True for a well-formed email address, or for an empty field when the email is not required.
     */
    public static boolean isEmailAddress(EditText editText, boolean required) {
        String text = editText.getText().toString().trim();
        editText.setError(null);
        if (text.length() == 0) {
            if (required) {
                editText.setError(REQUIRED_MSG);
                return false;
            }
            return true;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(text).matches()) {
            editText.setError(EMAIL_MSG);
            return false;
        }
        return true;
    }
}
