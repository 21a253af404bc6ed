package net.caldemex.fensi.db;

/**
 * The plain reply of an action: whether it worked, and the server's message.
 * Gson fills the fields by their names, which are the JSON keys.
 */
public class User_AccountSafetyVerificationCodeModel {

    private boolean code;
    private String message;

    public boolean isCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
