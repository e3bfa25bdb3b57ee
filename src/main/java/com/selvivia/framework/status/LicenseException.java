/*
 * Exception for license failures that keeps a numeric reason code and builds its message from that
 * code. The code is mapped to a resource key, ResourceUtil formats that key from the
 * "core"/"license" messages with the optional argument, and when a license source is given a
 * second formatted message naming it is appended. If the code has no key or formatting throws, a
 * plain English fallback message is built instead, so construction always yields a message.
 */
package com.selvivia.framework.status;

import com.selvivia.framework.core.exception.MessageException;
import com.selvivia.framework.resource.ResourceUtil;

public final class LicenseException
    extends MessageException
{
    /**
     * Reason codes passed to the constructors; getErrMsg maps each one to a resource key of the
     * same spelling in lower case.
     */
    public static final int NOT_FOUND               = 1;
    public static final int READ_ERROR              = 2;
    public static final int EMPTY                   = 3;
    public static final int INVALID                 = 4;
    public static final int INVALID_INSTALLATION    = 5;
    public static final int TRIAL_EXPIRED           = 6;
    public static final int EXPIRED                 = 7;
    public static final int MATCH_PRODUCT           = 8;
    public static final int MATCH_VERSION           = 9;
    public static final int MATCH_SERVER_IP_ADDRESS = 10;
    public static final int MATCH_SERVER_NAME       = 11;
    public static final int MATCH_CLIENT_IP_ADDRESS = 12;
    public static final int MATCH_UNIT              = 13;
    public static final int USER_COUNT              = 14;
    public static final int OBJECT_COUNT            = 15;

    /**
     * The constructors overwrite this default with the reason passed in.
     */
    private int reason = INVALID;

    /**
     * Delegates with a null argument, so the formatted message gets no extra parameter.
     */
    public LicenseException(int reason, String licenseSource)
    {
        this(reason, licenseSource, null);
    }
    
    public LicenseException(int reason, String licenseSource, String arg1)
    {
        // The message has to be computed in a static helper because nothing can run before the
        // super call.
        super(getErrMsg(reason, licenseSource, arg1));
        this.reason = reason;
    }
    
    public final int getReason()
    {
        return reason;
    }

    /**
     * An unmatched code leaves id null, which skips resource lookup and forces the fallback text
     * below.
     */
    private static final String getErrMsg( int code, String licenseSource, String arg1 )
    {
        String id = null;
        switch( code )
        {
            case NOT_FOUND:
                id = "not_found";
                break;

            case READ_ERROR:
                id = "read_error";
                break;

            case EMPTY:
                id = "empty";
                break;

            case INVALID:
                id = "invalid";
                break;

            case INVALID_INSTALLATION:
                id = "invalid_installation";
                break;

            case TRIAL_EXPIRED:
                id = "trial_expired";
                break;

            case EXPIRED:
                id = "expired";
                break;

            case MATCH_PRODUCT:
                id = "match_product";
                break;

            case MATCH_VERSION:
                id = "match_version";
                break;

            case MATCH_SERVER_IP_ADDRESS:
                id = "match_server_ip_address";
                break;

            case MATCH_SERVER_NAME:
                id = "match_server_name";
                break;

            case MATCH_CLIENT_IP_ADDRESS:
                id = "match_client_ip_address";
                break;

            case MATCH_UNIT:
                id = "match_unit";
                break;

            case USER_COUNT:
                id = "user_count";
                break;

            case OBJECT_COUNT:
                id = "object_count";
                break;
            default:
                break;
        }
        
        String msg = null;
        if( id != null )
        {        
            // Any exception from resource formatting is swallowed, leaving msg null so the
            // fallback below is used.
            try
            {
                msg = ResourceUtil.formatMsg( "core", "license", id, arg1 );
                if( licenseSource != null )
                    msg = msg + " " +
                              ResourceUtil.formatMsg
                              (
                                  "core",
                                  "license",
                                  "licenseSource",
                                  licenseSource
                              );
            }
            catch( Exception ex )
            {
            }
        }
        // Fallback example: code 99 with source "/opt/License.key" gives "License error (cause =
        // 99) (license source: '/opt/License.key')", while a known code that failed to format
        // shows its key, such as "expired", instead of the number.
        if( msg == null )
        {
            msg = "License error (cause = " + ( id != null ? id : "" + code ) + ")";
            
            if( licenseSource != null )
                msg += " (license source: '" + licenseSource + "')";
        }
        return msg;
    }
}
