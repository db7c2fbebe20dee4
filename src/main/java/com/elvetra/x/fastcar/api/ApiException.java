package com.elvetra.x.fastcar.api;

/**
 * A failed request as HttpSubscriber shows it: the cause, a code and the message for the toast.
 */
public class ApiException extends Exception {

    private final int code;
    private String displayMessage;

    /**
     * The code is fixed here. The display message stays null until setDisplayMessage is called.
     */
    public ApiException(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    public void setDisplayMessage(String displayMessage) {
        this.displayMessage = displayMessage;
    }
}
