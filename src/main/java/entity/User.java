/*
 * A login account with its group and a password stored as a salted PBKDF2 hash. setPassword hashes
 * a new value, and the JPA callback hashes any plain value before it is saved. hasPassword checks
 * a typed password against either form, and LoginInfo reads the group to decide access rights.
 */
package entity;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;

@Entity
@Table(name = "user")
public class User extends BaseEntity {
    /**
     * Marks a stored value as hashed. The full form is this prefix, then the Base64 salt, a $ and
     * the Base64 key.
     */
    private static final String HASHED = "PBKDF2$";
    @Id
    private String userCode;
    private String password;
    @ManyToOne
    @JoinColumn(name = "GroupCode")
    private Usergroup groupCode;
    private char status = 'A';

    public String getUserCode() {
        return userCode;
    }

    public String getPassword() {
        return password;
    }

    /** The password is kept as a salted hash; one stored as typed before compares as it is. */
    public boolean hasPassword(String typed) {
        // Splitting on $ gives the prefix text, the salt and the key, so index 1 is the salt. The
        // typed password is hashed again with that salt, and the whole strings are compared with
        // MessageDigest.isEqual, whose time does not depend on where they differ.
        return password.startsWith(HASHED) ? MessageDigest.isEqual(password.getBytes(),
                hash(typed, Base64.getDecoder().decode(password.split("\\$")[1])).getBytes()) : password.equals(typed);
    }

    public void setPassword(String password) {
        // Each call draws a fresh 16-byte salt, so setting the same password twice stores
        // different values.
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        this.password = hash(password, salt);
    }

    @PrePersist
    @PreUpdate
    private void hashPassword() { // the User Account master sets the field as typed
        // The prefix check keeps an already hashed value from being hashed again on every update.
        if (!password.startsWith(HASHED)) {
            setPassword(password);
        }
    }

    private static String hash(String password, byte[] salt) {
        try {
            // Runs 600,000 iterations of HMAC-SHA256 to derive a 256-bit key, so each hash takes
            // noticeable CPU time. A missing algorithm becomes an unchecked IllegalStateException.
            byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 600000, 256)).getEncoded();
            return HASHED + Base64.getEncoder().encodeToString(salt) + "$" + Base64.getEncoder().encodeToString(key);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public Usergroup getGroupCode() {
        return groupCode;
    }

    public char getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return userCode;
    }
}
