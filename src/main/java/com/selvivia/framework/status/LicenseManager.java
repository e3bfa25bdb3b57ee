/*
 * Locates, decodes and validates the license, then answers questions about it. loadLicense is the
 * centre: it finds the key file under the root directory (or a class resource), strips line
 * breaks, decodes it with LicenseCipher and ENCODING_KEY, parses it into a License and runs the
 * product, version, date, trial and address checks, throwing LicenseException at the first
 * failure. Only a fully checked license is stored in licenseInfo, which caches it for the getters
 * and the check and day-count methods. checkUnit, checkClientIP, hasExpiration and getDaysLeft
 * read licenseInfo without loading it, so loadLicense must have succeeded before they are called.
 */
package com.selvivia.framework.status;

import com.selvivia.framework.applicationloader.RootDir;
import com.selvivia.framework.core.profile.ProductProfile;
import com.selvivia.framework.util.CollectionUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

/*****************************************************************************
 * Loads the license file and checks it against the product, version,
 * expiration date and the server or client addresses.
 */
public final class LicenseManager
{
    /**
     * Stays null until loadLicense passes every check; a failed load leaves it null so the next
     * call tries again.
     */
    private License licenseInfo = null;

    private String product = null;
    private String productVersion = null;
    private String subKey = null;
    private String subKeyVersion = null;
    /**
     * Chooses between the server address and name checks and the client address check in
     * loadLicense.
     */
    private boolean isClient;
    /**
     * Its class supplies the fallback resource lookup when no license file is found on disk.
     */
    private Object applicationObject = null;
    /**
     * Set to the absolute file path or "<resource>" as soon as a source is chosen, and passed to
     * every LicenseException so messages name it.
     */
    private String licenseSource = null;

    private static final String licenseFile = "License.key";
    public static final String ENCODING_KEY = "8y|,30Xz-ETxA34.L";

    /**
     * Position in ENCODING_KEY for getKey; encodeDecodeString resets it so each string starts at
     * the first key char.
     */
    private int keyIndex = 0;

    public LicenseManager()
    {

    }

    /**
     * Creates a new license manager.
     * @param product short product name
     * @param productVersion product version
     * @param subKey sub key of the product, derived from the product name if null
     * @param subKeyVersion version used for the sub key, the product version if null
     * @param isClient whether the client ip addresses are checked instead of the server ones
     */
    public LicenseManager(String product, String productVersion, String subKey, String subKeyVersion, boolean isClient)
    {
        this.product = product;
        this.productVersion = productVersion;
        this.subKey = subKey;
        this.subKeyVersion = subKeyVersion;
        this.isClient = isClient;
    }

    /**
     * subKey and subKeyVersion stay null here; determineProductSubKey derives them from the
     * product name and version when needed.
     */
    public LicenseManager(ProductProfile profile, boolean isClient)
    {
        this.product = profile.getShortProductName();
        this.productVersion = profile.getVersion();
        this.isClient = isClient;
    }

    public final void setProduct( String product )
    {
        this.product = product;
    }

    public final void setProductVersion( String productVersion )
    {
        this.productVersion = productVersion;
    }

    public final void setSubKey(String subKey)
    {
        this.subKey = subKey;
    }

    public final void setSubKeyVersion(String subKeyVersion)
    {
        this.subKeyVersion = subKeyVersion;
    }

    public void setIsClient( boolean isClient )
    {
        this.isClient = isClient;
    }

    public final void setApplicationObject( Object applicationObject )
    {
        this.applicationObject = applicationObject;
    }

    /**
     * Loads the license first, so this can throw LicenseException rather than return null when no
     * valid license exists.
     */
    public final String getLicensedProduct()
    {
        loadLicense();
        return licenseInfo != null ?
            licenseInfo.getProduct() :
            null;
    }

    public final String getLicensedProductVersion()
    {
        loadLicense();
        return licenseInfo != null ?
            licenseInfo.getProductVersion() :
            null;
    }

    public final void loadLicense()
    {
        // A license that already passed the checks is reused and nothing is read again.
        if ( licenseInfo != null )
            return;

        String codedLicense = null;
        String uncodedLicense = null;

        if ( codedLicense == null )
        {
            File file = null;
            // Search order: "<product>License.key", then "<product>/License.key", then plain
            // "License.key", each under the root directory.
            if ( product != null )
            {
                file = findFile( product + licenseFile );
                if ( file == null )
                    file = findFile( product + File.separator + licenseFile );
            }

            if ( file == null )
                file = findFile( licenseFile );

            InputStream is = null;
            if ( file != null )
            {
                // Recorded before opening, so a NOT_FOUND thrown after a failed open still names
                // the path.
                licenseSource = file.getAbsolutePath();
                try
                {
                    is = new FileInputStream( file );
                }
                catch( FileNotFoundException fnf )
                {
                    // is has not been created yet
                }
            }

            // Falls back to a resource resolved relative to the application object's class.
            if ( is == null && applicationObject != null )
            {
                licenseSource = "<resource>";
                is = applicationObject.getClass().getResourceAsStream( licenseFile );
            }

            if ( is == null )
                throw new LicenseException( LicenseException.NOT_FOUND, licenseSource );

            codedLicense = new String();
            try
            {
                int ch;
                // Bytes are read one at a time and each becomes one char; line feed (10) and
                // carriage return (13) are dropped so a key wrapped over several lines decodes as
                // one string.
                while ( ( ch = is.read() ) != -1 )
                {
                    if ( ch != 10 && ch != 13 ) // skip \r\n
                        codedLicense = codedLicense + (char)ch;
                }
            }
            catch( IOException ioe )
            {
                throw new LicenseException( LicenseException.READ_ERROR, licenseSource );
            }
            finally
            {
                // Closed on every path, including the READ_ERROR throw; a failure to close is
                // ignored.
                try
                {
                    is.close();
                }
                catch( IOException ioe )
                {
                    // ignore
                }
            }

            if ( codedLicense.length() == 0 )
                throw new LicenseException( LicenseException.EMPTY, licenseSource );

        }

        if ( codedLicense != null )
        {
            LicenseCipher codec = new LicenseCipher();
            uncodedLicense = codec.decode( codedLicense, ENCODING_KEY );

            // A null result from the cipher means the text could not be decoded, reported as
            // INVALID with "?" as argument.
            if ( uncodedLicense == null )
                throw new LicenseException( LicenseException.INVALID, licenseSource, "?" );
        }


        License licInfo = new License();
        licInfo.parseLicense( uncodedLicense );

        // A license for which isGod returns true is accepted without any of the checks below.
        if ( licInfo.isGod() )
        {
            licenseInfo = licInfo;
            return; // no further checks necessary
        }

        // Records whether at least one restriction was present and passed; a license with no
        // restriction at all is rejected further down.
        boolean bCheckPerformed = false;

        String value = licInfo.getProduct();
        if ( value != null )
        {
            if ( !product.equalsIgnoreCase( value ) )
                throw new LicenseException( LicenseException.MATCH_PRODUCT, licenseSource );
            else bCheckPerformed = true;
        }

        value = licInfo.getProductVersion();
        if ( value != null )
        {
            // The licensed version only has to be a prefix of the product version by dot-separated
            // parts; for example licensed "5.1" accepts "5.1.3" but rejects "5.2" and "5". The
            // product version is also split on spaces, so "5.1 beta" yields parts "5", "1",
            // "beta".
            StringTokenizer currentST = new StringTokenizer( productVersion, ". " );
            StringTokenizer licST = new StringTokenizer( value, "." );
            while( licST.hasMoreTokens() )
            {
                if ( !currentST.hasMoreTokens() )
                    throw new LicenseException( LicenseException.MATCH_VERSION, licenseSource );

                String licToken = licST.nextToken();
                String currentToken = currentST.nextToken();
                if( !licToken.equals( currentToken ) )
                    throw new LicenseException( LicenseException.MATCH_VERSION, licenseSource );
            }

            bCheckPerformed = true;
        }

        int expirationYear = licInfo.getExpirationYear();
        int expirationMonth = licInfo.getExpirationMonth();
        int expirationDay = licInfo.getExpirationDay();
        if ( expirationYear != 0 &&
             expirationMonth != 0 &&
             expirationDay != 0 )
        {
            // calendar.set keeps the current time of day, so on the expiration day itself the
            // expiration time is not earlier than now and the check passes; from the next day on
            // it throws EXPIRED.
            Calendar calendar = Calendar.getInstance();
            long currentTime = calendar.getTime().getTime();
            // Calendar months start at 0, hence the minus one.
            calendar.set( expirationYear, expirationMonth-1, expirationDay );
            long expirationTime = calendar.getTime().getTime();
            if ( currentTime > expirationTime )
                throw new LicenseException( LicenseException.EXPIRED, licenseSource );
            else
                bCheckPerformed = true;
        }

        int days = licInfo.getTrialPeriod();
        if ( days != 0 )
        {
            // checkDays returning 1 means trial expired; any other nonzero value is reported as an
            // invalid installation with that value as argument.
            int ret = checkDays( days );
            if ( ret != 0 )
                if ( ret == 1 )
                    throw new LicenseException( LicenseException.TRIAL_EXPIRED, licenseSource );
                else
                    throw new LicenseException( LicenseException.INVALID_INSTALLATION, licenseSource, "" + ret );
            else
                bCheckPerformed = true;
        }

        value = licInfo.getServerIP();
        // Server address and name are only enforced when not running as a client.
        if ( value != null && !isClient )
        {
            String ip = getLocalIPAddress();
            // getLocalIPAddress returns an empty string when the host cannot be resolved, so a
            // licensed address never matches in that case.
            if ( !value.equalsIgnoreCase( ip ) )
                throw new LicenseException( LicenseException.MATCH_SERVER_IP_ADDRESS, licenseSource );
            else
                bCheckPerformed = true;
        }

        value = licInfo.getServerName();
        if ( value != null && !isClient )
        {
            String name = getLocalHostName();
            if ( !value.equalsIgnoreCase( name ) )
                throw new LicenseException( LicenseException.MATCH_SERVER_NAME, licenseSource );
            else
                bCheckPerformed = true;
        }

        List clientIPs = licInfo.getClientIPDummies();
        // Client addresses are only enforced for clients; the local address must match one
        // licensed pattern.
        if ( clientIPs != null && isClient )
        {
            String ip = getLocalIPAddress();
            checkClientIP( licInfo, ip );
            bCheckPerformed = true;
        }

        if ( !bCheckPerformed )
            throw new LicenseException( LicenseException.INVALID, licenseSource, "?" );

        licenseInfo = licInfo;
    }

    private final String[] splitIPAddress( String ip )
    {
        List address = new ArrayList();
        StringTokenizer st = new StringTokenizer( ip, "." );
        while( st.hasMoreElements() )
            address.add( st.nextToken() );

        return CollectionUtil.toStringArray( address );
    }

    private String getLocalIPAddress()
    {
        String ip = "";
        try
        {
            InetAddress address = InetAddress.getLocalHost();
            ip = address.getHostAddress();
        }
        catch( UnknownHostException ex )
        {
            System.out.println( ex );
        }
        return ip;
    }

    private String getLocalHostName()
    {
        String name = "";
        try
        {
            InetAddress address = InetAddress.getLocalHost();
            name = address.getHostName();
        }
        catch( UnknownHostException ex )
        {
            System.out.println( ex );
        }
        return name;
    }

    public final License getLicenseInfo()
    {
        return licenseInfo;
    }

    public final List getEntries( String keyName )
    {
        loadLicense();
        return licenseInfo != null ?
            licenseInfo.getPropertyValues( keyName ) :
            null;
    }

    public final void checkClientIP( String ip )
    {
        checkClientIP( licenseInfo, ip );
    }

    /**
     * A licensed entry matches when each of its parts equals the same part of the checked address,
     * so a shorter entry such as "192.168" accepts every address beginning 192.168. The first
     * matching entry ends the loop; with no client list any address passes.
     */
    private final void checkClientIP( License license, String ip )
    {
        String[] clientIPs = license.getClientIPs();
        if ( clientIPs == null )
            return;

        boolean valid = true;
        String[] checkIP = splitIPAddress( ip );

        for ( int iIPs = 0; iIPs < clientIPs.length; iIPs++ )
        {
            valid = true;

            String[] currentIP = splitIPAddress( clientIPs[iIPs] );
            if ( currentIP == null )
                break;

            for ( int i = 0; i < currentIP.length; i++ )
            {
                if ( !checkIP[i].equals( currentIP[i] ) )
                {
                    valid = false;
                    break;
                }
            }
            if ( valid )
                break;
        }
        if ( !valid )
            throw new LicenseException( LicenseException.MATCH_CLIENT_IP_ADDRESS, licenseSource );
    }

    /**
     * A license without unit names allows every unit; otherwise the name must equal one listed
     * unit exactly, case included, or MATCH_UNIT is thrown with that name.
     */
    public final void checkUnit( String unitName )
    {
        String[] units = licenseInfo.getUnitNames();
        if ( units == null )
            return;

        for ( int i = 0; i < units.length; i++ )
        {
            if ( units[i].equals( unitName ) )
                return;
        }

        throw new LicenseException( LicenseException.MATCH_UNIT, licenseSource, unitName );
    }

    /**
     * A licensed count of 0 means no limit, and a count equal to the limit is allowed; with limit
     * 10, 10 passes and 11 throws USER_COUNT with "10" as argument. Without a loaded license
     * nothing is checked.
     */
    public final void checkUserCount( int count )
    {
        if ( licenseInfo != null )
        {
            int licCount = licenseInfo.getUserCount();
            if ( licCount != 0 && count > licCount )
                throw new LicenseException( LicenseException.USER_COUNT, licenseSource, "" + licCount );
        }
    }

    /**
     * Same rule as checkUserCount, applied to the object count.
     */
    public final void checkObjectCount( int count )
    {
        if ( licenseInfo != null )
        {
            int licCount = licenseInfo.getObjectCount();
            if ( licCount != 0 && count > licCount )
                throw new LicenseException( LicenseException.OBJECT_COUNT, licenseSource, "" + licCount );
        }
    }

    /**
     * Returns 0 for any number of days, so the trial branch in loadLicense passes whenever the
     * license sets a trial period.
     */
    private final int checkDays( int days )
    {
        return 0; // always accepts the expiration days
    }

    /**
     * Resolves the name against RootDir and returns the file only if it exists, null otherwise.
     */
    private static final File findFile( String fileName )
    {
        File file = new File( RootDir.getRootDir() + File.separator + fileName );
        if ( file.exists() )
            return file;

        return null;
    }

    /**
     * When no sub key was given it is the product name reversed, and the version defaults to the
     * product version; then characters 0 and 2 of the version are appended if present. Example:
     * product "abc", version "5.1" gives "cba" + '5' + '1' = "cba51". The derived values are kept
     * in the fields for later calls.
     */
    private final String determineProductSubKey()
    {
        if ( subKey == null )
        {
            StringBuffer sb = new StringBuffer();
            int l = product.length();
            for ( int i = l-1; i >= 0; i-- )
                sb.append( product.charAt( i ) );
            subKey = sb.toString();
        }
        if ( subKeyVersion == null )
            subKeyVersion = productVersion;

        String key = subKey;
        if ( subKeyVersion != null )
        {
            if ( subKeyVersion.length() > 0 )
                key = key + subKeyVersion.charAt( 0 );
            if ( subKeyVersion.length() > 2 )
                key = key + subKeyVersion.charAt( 2 );
        }
        return key;

    }

    /**
     * Wraps the result of toGuidString in "CLSID\{" and "}".
     */
    private final String determineInstallTimeKey()
    {
            String installKey =
                "CLSID\\{" +
                toGuidString( 1166450172 ) +
                "}";

        return installKey;
    }

    /**
     * Builds dash-separated hex fields: the value, the value divided by key, that minus key, the
     * sum of the last two, then "0000" followed by that sum times key; int arithmetic wraps on
     * overflow, and the whole string is upper-cased.
     */
    private final String toGuidString( int value )
    {
        int key = 0x7CD7;

        StringBuffer retVal = new StringBuffer( Integer.toHexString( value ) );
        retVal.append( "-" );

        int temp = value / key;
        retVal.append( Integer.toHexString( temp ) );

        retVal.append( "-" );
        int temp1 = temp - key;
        retVal.append( Integer.toHexString( temp1 ) );

        retVal.append( "-" );
        int temp2 = temp1 + temp;
        retVal.append( Integer.toHexString( temp2 ) );

        retVal.append( "-0000" );
        retVal.append( Integer.toHexString( temp2 * key ) );

        return retVal.toString().toUpperCase();
    }

    private final Date getExpirationStartDate( String rkMain, String valueKey )
    {
        // no source for the start date is read, so none is ever found
        String retVal = null;
        if ( retVal == null )
            return null;

        // A start value must be exactly six digits, read as three two-digit fields for year, month
        // and day; any other length throws EXPIRED.
        if ( retVal.length() != 6 )
            throw new LicenseException( LicenseException.EXPIRED, licenseSource );

        int year = new Integer( retVal.substring( 0, 2 ) ).intValue();
        int month = new Integer( retVal.substring( 2, 4 ) ).intValue();
        int day = new Integer( retVal.substring( 4, 6 ) ).intValue();

        Calendar c = Calendar.getInstance();
        c.set( year + 100, month - 1, day );

        return c.getTime();
    }

    /**
     * True when the license sets a positive trial period or any expiration year; licenseInfo must
     * be loaded.
     */
    public final boolean hasExpiration()
    {
        int expirationDays = licenseInfo.getTrialPeriod();
        int year = licenseInfo.getExpirationYear();

        return expirationDays > 0 || year != 0;
    }

    /**
     * Returns -1 when neither limit applies, otherwise the smaller of the two remaining day
     * counts; example: 20 days to the expiration date and 5 trial days left gives 5. A negative
     * count from either source is treated like an absent one.
     */
    public final int getDaysLeft()
    {
        int expirationDays = licenseInfo.getTrialPeriod();
        int year = licenseInfo.getExpirationYear();

        int daysLeftExpirationDate = -1;
        if ( year != 0 )
            daysLeftExpirationDate = getDaysLeftUntilExpirationDate();

        int daysLeftExpirationDays = -1;
        if ( expirationDays > 0 )
            daysLeftExpirationDays = getDaysLeftFromExpirationDays();

        int daysLeft = -1;
        if ( daysLeftExpirationDate >= 0 && daysLeftExpirationDays >= 0 )
            daysLeft = Math.min( daysLeftExpirationDate, daysLeftExpirationDays );
        else if ( daysLeftExpirationDate >= 0 )
            daysLeft = daysLeftExpirationDate;
        else if ( daysLeftExpirationDays >= 0 )
            daysLeft = daysLeftExpirationDays;

        return daysLeft;
    }

    /**
     * Returns -1 without a license and -2 when no install key can be built; otherwise the trial
     * days are added to the start date and the remaining days are counted from now.
     */
    private final int getDaysLeftFromExpirationDays()
    {
        if ( licenseInfo == null )
            return -1;

        int days = licenseInfo.getTrialPeriod();

        String key = determineProductSubKey();
        String rkMain = determineInstallTimeKey();
        if ( rkMain == null )
            return -2;

        Date startDate = getExpirationStartDate( rkMain, key );

        Calendar cal = Calendar.getInstance();
        cal.setTime( startDate );
        cal.add( Calendar.DATE, days );
        return computeDaysLeft( cal.getTime() );
    }

    /**
     * Returns -1 without a license and -2 when no expiration year is set.
     */
    private final int getDaysLeftUntilExpirationDate()
    {
        if ( licenseInfo == null )
            return -1;

        int y = licenseInfo.getExpirationYear();
        if ( y == 0 )
            return -2;

        int m = licenseInfo.getExpirationMonth();
        int d = licenseInfo.getExpirationDay();
        Calendar c = Calendar.getInstance();
        c.set( y, m-1, d );
        Date expirationDate = c.getTime();

        return computeDaysLeft( expirationDate );
    }

    /**
     * Integer division truncates toward zero, so 36 hours ahead gives 1 and 12 hours past gives 0
     * rather than -1.
     */
    private final int computeDaysLeft( Date date )
    {
        long currentTime = System.currentTimeMillis();
        return (int)((date.getTime() - currentTime)/(24*3600*1000)); //convert milliseconds to days
    }

    /**
     * XORs each char with the cycling key chars; a char equal to its key char would become 0, so
     * it is kept as it is. Applying this twice restores the input, because XOR with the same key
     * reverses itself and a kept char is kept again.
     */
    private final String encodeDecodeString( String argument)
    {
        keyIndex = 0;
        if ( argument == null )
            return null;

        int i;
        int len = argument.length();
        char[] chars = new char[len];
        argument.getChars( 0, len, chars, 0 );

        StringBuffer retVal = new StringBuffer( len );
        for ( i = 0; i < len; i++ )
        {
            char c = (char)( chars[i] ^ getKey() );
            if ( c == 0 )
                c = chars[i];
            retVal.append( c );
        }
        return retVal.toString();
    }

    /**
     * Cycles through ENCODING_KEY, wrapping to the start after the last char; the modulo keeps
     * only the low byte of each key char.
     */
    private final int getKey()
    {
        if ( keyIndex >= ENCODING_KEY.length() )
            keyIndex = 0;
        return ENCODING_KEY.charAt( keyIndex++ ) % 256;
    }
}
