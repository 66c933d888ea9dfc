package br.com.solbelio.lojista.models;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

/**
 * One store account: the "user" of the login answer, a row of the users table and the session
 * kept in the authentication preferences. isDefault marks the account in use on the accounts
 * screen; it is neither stored nor sent.
 */
@Entity(tableName = "users")
public class User {
    @PrimaryKey
    @ColumnInfo(name = "id")
    @SerializedName("id")
    private int id;
    @ColumnInfo(name = "email")
    @SerializedName("email")
    private String email;
    @ColumnInfo(name = "display_name")
    @SerializedName("display_name")
    private String displayName;
    @ColumnInfo(name = "api_key")
    @SerializedName("api_key")
    private String apiKey;
    @ColumnInfo(name = "company_id")
    @SerializedName("company_id")
    private int companyId;
    @ColumnInfo(name = "company_name")
    @SerializedName("company_name")
    private String companyName;
    @ColumnInfo(name = "logo_url")
    @SerializedName("logo_url")
    private String logoUrl;
    @Ignore
    private boolean isDefault;

    /**
     * The company name is not taken here; callers set it with setCompanyName.
     */
    public User(int id, String email, String displayName, String apiKey, int companyId, String logoUrl) {
        this.id = id;
        this.email = email;
        this.displayName = displayName;
        this.apiKey = apiKey;
        this.companyId = companyId;
        this.logoUrl = logoUrl;
    }

    public int getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getApiKey() {
        return apiKey;
    }

    public int getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
