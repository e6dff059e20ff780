package com.brarivio.smarthome.base;

/**
 * Envelope of every server reply: success, the result on success, the error on failure.
 */
public class BaseEntity<T> {
    private boolean success;
    private T result;
    private ErrorBean error;

    public boolean isSuccess() {
        return success;
    }

    public T getResult() {
        return result;
    }

    public ErrorBean getError() {
        return error;
    }

    /**
     * Error part of a failed reply; message is the text shown to the user.
     */
    public static class ErrorBean {
        private int code;
        private String message;
        private String details;

        public String getMessage() {
            return message;
        }
    }
}
