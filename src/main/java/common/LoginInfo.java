package common;

import entity.User;
import entity.Usergroupaccess;

/** The signed-in user and company. */
public class LoginInfo {
    private static User user;
    private static String company;

    public static User getUser() {
        return user;
    }

    public static void setUser(User user) {
        LoginInfo.user = user;
    }

    public static String getCompany() {
        return company;
    }

    public static void setCompany(String company) {
        LoginInfo.company = company;
    }

    /** True when the user's access group holds the access code and it is active. */
    public static boolean hasRights(String accessCode) {
        for (Usergroupaccess access : user.getGroupCode().getUsergroupaccessList()) {
            if (access.getStatus() == 'A' && access.getAccessCode().equals(accessCode)) {
                return true;
            }
        }
        return false;
    }
}
