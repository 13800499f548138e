package com.melterix.com.InterfaceModel;

/**
 * Process-wide flag that the attendance screen raises after a day-out or a refresh.
 */
public class CustomModel {

    private static CustomModel mInstance;
    private boolean mState;

    private CustomModel() {
    }

    public static CustomModel getInstance() {
        if (mInstance == null) {
            mInstance = new CustomModel();
        }
        return mInstance;
    }

    public void changeState(boolean state) {
        mState = state;
    }
}
