package form;

import common.LoginInfo;

import java.awt.Component;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

/** An internal window of MainMDI; its base title is the menu title that opened it. */
public class BaseForm extends JInternalFrame {
    private String baseTitle = "";

    public BaseForm() {
        super("", true, true, true, true);
    }

    public String getBaseTitle() {
        return baseTitle;
    }

    public void setBaseTitle(String baseTitle) {
        this.baseTitle = baseTitle;
        setTitle(baseTitle);
    }

    protected void setFieldProperties(Component component) {
        MainMDI.setFieldProperties(component);
    }

    /** True when the user may save in this window; else tells the user so. */
    protected boolean canEdit() {
        if (LoginInfo.hasRights(baseTitle + " - Edit")) {
            return true;
        }
        JOptionPane.showMessageDialog(this, "You have no rights to change " + baseTitle + ".");
        return false;
    }
}
