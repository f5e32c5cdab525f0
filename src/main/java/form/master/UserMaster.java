/*
 * Sets up a master window for User records by registering four fields, each with a label and
 * property name, then calling load.
 */
package form.master;

import entity.User;

public class UserMaster extends BaseMaster<User> {

    public UserMaster() {
        super(User.class);
        addField("User Code", "userCode", 1);
        addField("Password", "password", 6);
        addField("Access Group", "groupCode", null);
        addField("Status (A active)", "status", new String[] {"A", "I"});
        load();
    }
}
