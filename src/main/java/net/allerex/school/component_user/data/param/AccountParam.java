/*
 * Request body for a new family account. Its three strings are set once by the constructor, and
 * the class has no setters or getters.
 */
package net.allerex.school.component_user.data.param;

/**
 * Body of the add-family-account request.
 */
public class AccountParam {
    private String mobileNo;
    private String passWord;
    private String relation;

    public AccountParam(String mobileNo, String passWord, String relation) {
        this.mobileNo = mobileNo;
        this.passWord = passWord;
        this.relation = relation;
    }
}
