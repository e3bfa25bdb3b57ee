/*
 * Stores the terms of a license in fields and converts them to and from a text in which each item
 * name is followed by its value, with every name and value ended by a colon. parseLicense walks
 * that text pair by pair and fills the fields. toLicenseString writes the fields back in a fixed
 * order, and getDescription turns them into readable lines. Client IPs, units and properties can
 * repeat, so they are kept in lists of wrapper objects that the array and list accessors unwrap.
 * copyFrom takes every field from another License and passes the lists through CopyUtil.
 */
package com.selvivia.framework.status;

import com.selvivia.framework.core.common.DisplayObjectImpl;
import com.selvivia.framework.util.CopyUtil;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Format:
 * Item1:ItemValue1:Item2:ItemValue2:...
 * Both Item and ItemValue are strings. ItemValue may be empty.
 *
 * Specification:
 * product:							Name of the product
 * product-version					Version string of the product
 * serial:								Serial ID
 * customer:							Name of the customer
 * server-ip:							Single IP number where the application server
 * 										is intended to be running. The IP could be negative like ^192.168.*.*
 * 										which means the opposite i.e. !=192.168.*.*
 * client-ip:								Single IP number from which the client is intended
 * 										to access the server. It could be negative.
 * server-name:						Server name
 * unit:									Business units
 * expiration-date:					Expiration date. Format: YYMMDD
 * user-count:							Max. number of licensed users
 * object-count:						Max. number of licensed objects
 * trial-period:						# of trial days
 * demo-mode:							demo mode
 * property:							a general property, the value: propertyName=propertyValue
 */
public final class License extends DisplayObjectImpl{

	/**
	 * Each list stays null until the first matching item is parsed or set, and null means the item
	 * is absent, so getClientIPs and getUnitNames then return null rather than an empty array.
	 */
	private List clientIPDummies, unitDummies, propertyDummies;

	/**
	 * Parsing adds to the current state and never resets it: single-valued items overwrite earlier
	 * values, while client-ip, unit and property items are appended, so parsing twice into one
	 * object doubles those list entries. Null input is ignored. Every item, the last included,
	 * must end with a colon; e.g. "serial:42:demo-mode::" sets serial to "42" and turns on the
	 * demo flag.
	 */
	public final void parseLicense(String lic){
		if(lic == null)
			return;
		int len = lic.length();
		int i = 0;
		String ident, value;
		int n;
		while(i < len){
			n = lic.indexOf(':', i);						// separator 1
			if(n < 0)
				throw new LicenseException(4, ":");
			ident = lic.substring(i, n);
			// i now points just past the colon after the name, so reaching the end here means the
			// name had no value field at all, as in "serial:".
			i = ++n;
			if(i >= len)									// no further string available
				throw new LicenseException(4, ";");
			// The value runs up to the next colon, so a value can never contain a colon, while an
			// empty value such as the one in "demo-mode::" is accepted.
			n = lic.indexOf(':', i);						// separator 2
			if(n < 0)										// no further string available
				throw new LicenseException(4,
					ident
				);
			value = lic.substring(i, n);
			i = ++n;
			// Names are matched exactly and case-sensitively against the constants below, and any
			// unknown name aborts the whole parse with a LicenseException, so a new item needs
			// both a constant and a branch here.
			if(PRODUCT.equals(ident))
				product = value;
			else if(PRODUCT_VERSION.equals(ident))
				productVersion = value;
			else if(SERIAL_ID.equals(ident))
				serial = value;
			else if(CUSTOMER.equals(ident))
				customer = value;
			else if(SERVER_IP.equals(ident))
				serverIP = value;
			else if(SERVER_NAME.equals(ident))
				serverName = value;
			else if(CLIENT_IP.equals(ident)){
				if(clientIPDummies == null)
					clientIPDummies = new ArrayList();
				clientIPDummies.add(new IPDummy(value));
			}
			else if(UNIT.equals(ident)){
				if(unitDummies == null)
					unitDummies = new ArrayList();
				unitDummies.add(new UnitDummy(value));
			}
			else if(EXPIRATION_DATE.equals(ident)){
				try{
					// The YYMMDD text is read as one integer, so leading zeros vanish: "000123"
					// becomes 123, giving year 0 + 2000 = 2000, month (123 % 10000) / 100 = 1 and
					// day 123 % 100 = 23. No range check is made, so a month of 13 is stored as
					// given.
					n = Integer.parseInt(value);
					expirationYear = n / 10000;
					expirationYear += 2000;
					expirationMonth = ((n % 10000) / 100);
					expirationDay = n % 100;
				}
				catch(NumberFormatException ne){		// invalid input number
					throw new LicenseException(4,
						ident
					);
				}
			}
			else if(TRIAL_PERIOD.equals(ident)){
				try{
					// For trialPeriod, userCount and objectCount, zero means unset in
					// toLicenseString and getDescription, so a parsed value of 0 is dropped when
					// the license is written back.
					trialPeriod = Integer.parseInt(value);
				}
				catch(NumberFormatException ne){		// invalid input number
					throw new LicenseException(4,
						ident
					);
				}
			}
			else if(USER_COUNT.equals(ident)){
				try{
					userCount = Integer.parseInt(value);
				}
				catch(NumberFormatException ne){		// invalid input number
					throw new LicenseException(4,
						ident
					);
				}
			}
			else if(OBJECT_COUNT.equals(ident)){
				try{
					objectCount = Integer.parseInt(value);
				}
				catch(NumberFormatException ne){		// invalid input number
					throw new LicenseException(4,
						ident
					);
				}
			}
			else if(DEMO.equals(ident))
				isDemo = true;
			else if(GOD.equals(ident))
				isGod = true;
			else if(PROPERTY.equals(ident)){
				if(propertyDummies == null)
					propertyDummies = new ArrayList();
				String prop = value;
				// The split is at the first '=', so "a=b=c" gives name "a" and value "b=c". A
				// property with no '=' is dropped without error, though the list has already been
				// created.
				n = prop.indexOf("=");
				if(n != -1)
					propertyDummies.add(new PropertyDummy(prop.substring(0, n), prop.substring(n+1)));
			}
			else
				throw new LicenseException(4,
					ident
				);
		}
	}

	/**
	 * Items come out in a fixed order whatever order they were parsed in, each ended by a colon,
	 * so the result can be fed back to parseLicense. Null strings, zero numbers and false flags
	 * are left out.
	 */
	public final String toLicenseString(){
		StringBuffer lic = new StringBuffer();
		if(product != null){
			lic.append(PRODUCT);
			lic.append(':');
			lic.append(product);
			lic.append(':');
		}
		if(productVersion != null){
			lic.append(PRODUCT_VERSION);
			lic.append(':');
			lic.append(productVersion);
			lic.append(':');
		}
		if(serial != null){
			lic.append(SERIAL_ID);
			lic.append(':');
			lic.append(serial);
			lic.append(':');
		}
		if(customer != null){
			lic.append(CUSTOMER);
			lic.append(':');
			lic.append(customer);
			lic.append(':');
		}
		if(serverIP != null){
			lic.append(SERVER_IP);
			lic.append(':');
			lic.append(serverIP);
			lic.append(':');
		}
		if(serverName != null){
			lic.append(SERVER_NAME);
			lic.append(':');
			lic.append(serverName);
			lic.append(':');
		}
		if(clientIPDummies != null){
			String[] clienIPs = getClientIPs();
			for(int i = 0;i < clienIPs.length;i++){
				lic.append(CLIENT_IP);
				lic.append(':');
				lic.append(clienIPs[i]);
				lic.append(':');
			}
		}
		if(unitDummies != null){
			String[] unitNames = getUnitNames();
			for(int i = 0;i < unitNames.length;i++){
				lic.append(UNIT);
				lic.append(':');
				lic.append(unitNames[i]);
				lic.append(':');
			}
		}
		// Only a year of 0 suppresses the date, so a month and day set without a year are never
		// written.
		if(expirationYear != 0){
			// Two minimum integer digits pad each part, e.g. month 4 becomes "04" and the year is
			// reduced modulo 100 first, which mirrors the + 2000 applied by the parser.
			NumberFormat nf = NumberFormat.getNumberInstance();
			nf.setMinimumIntegerDigits(2);
			String dateString =
				new StringBuffer().append(nf.format(expirationYear % 100))
					.append(nf.format(expirationMonth))
					.append(nf.format(expirationDay))
					.toString();
			lic.append(EXPIRATION_DATE);
			lic.append(':');
			lic.append(dateString);
			lic.append(':');
		}
		if(trialPeriod != 0){
			lic.append(TRIAL_PERIOD);
			lic.append(':');
			lic.append(trialPeriod);
			lic.append(':');
		}
		if(userCount != 0){
			lic.append(USER_COUNT);
			lic.append(':');
			lic.append(userCount);
			lic.append(':');
		}
		if(objectCount != 0){
			lic.append(OBJECT_COUNT);
			lic.append(':');
			lic.append(objectCount);
			lic.append(':');
		}
		// The flags are written with an empty value because the parser turns them on from the name
		// alone and never reads the value.
		if(isDemo)
			lic.append(DEMO).append(':').append(':');
		if(isGod)
			lic.append(GOD).append(':').append(':');
		if(propertyDummies != null){
			int number = propertyDummies.size();
			for(int i = 0; i < number; i++){
				PropertyDummy pd = (PropertyDummy)propertyDummies.get(i);
				lic.append(PROPERTY);
				lic.append(':');
				lic.append(pd.getName());
				lic.append('=');
				lic.append(pd.getValue());
				lic.append(':');
			}
		}
		return lic.toString();
	}

	/**
	 * The short form gives the demo or production line, customer, serial and expiration date, and
	 * longVersion adds product, addresses, units, counts and properties. Every line ends with
	 * '\n', and the final trim removes the last one.
	 */
	public final String getDescription(boolean longVersion){
		StringBuffer sb = new StringBuffer();
		if(isDemo)
			sb.append("revologic Demo License");
		else
			sb.append("revologic Production License");
		sb.append('\n');
		if(customer != null){
			sb.append("Licensed to: ");
			sb.append(customer);
			sb.append('\n');
		}
		if(serial != null){
			sb.append("Serial # ");
			sb.append(serial);
			sb.append('\n');
		}
		if(expirationYear != 0){
			Calendar calendar = Calendar.getInstance();
			// Calendar months are zero-based, hence the minus one. The date is formatted in the
			// default locale's short style.
			calendar.set(expirationYear, expirationMonth - 1, expirationDay);
			Date date = calendar.getTime();
			DateFormat df =
				DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
			String dateStr = df.format(date);
			sb.append("Expiration date: ");
			sb.append(dateStr);
			sb.append('\n');
		}
		if(longVersion){
			if(product != null){
				sb.append("Product: ");
				sb.append(product);
				if(productVersion != null){
					sb.append(' ');
					sb.append("V ");
					sb.append(productVersion);
				}
				sb.append('\n');
			}
			if(serverIP != null){
				sb.append("Server IP address: ");
				sb.append(serverIP);
				sb.append('\n');
			}
			if(serverName != null){
				sb.append("Server name: ");
				sb.append(serverName);
				sb.append('\n');
			}
			if(clientIPDummies != null){
				sb.append("Client IP addresses: ");
				String[] clienIPs = getClientIPs();
				for(int i = 0;i < clienIPs.length;i++){
					if(i > 0)
						sb.append(", ");
					sb.append(clienIPs[i]);
				}
				sb.append('\n');
			}
			if(unitDummies != null){
				sb.append("Limited to units: ");
				String[] unitNames = getUnitNames();
				for(int i = 0;i < unitNames.length;i++){
					if(i > 0)
						sb.append(", ");
					sb.append(unitNames[i]);
				}
				sb.append('\n');
			}
			if(userCount != 0){
				sb.append("Max. # of users:");
				sb.append(userCount);
				sb.append('\n');
			}
			if(objectCount != 0){
				sb.append("Max. # of objects:");
				sb.append(objectCount);
				sb.append('\n');
			}
			if(propertyDummies != null){
				sb.append("Properties:\n");
				int number = propertyDummies.size();
				for(int i = 0; i < number; i++){
					PropertyDummy pd = (PropertyDummy)propertyDummies.get(i);
					sb.append("    ");
					sb.append(pd.getName());
					sb.append('=');
					sb.append(pd.getValue());
					sb.append('\n');
				}
			}
		}
		return sb.toString().trim();
	}

	/**
	 * Collects every value stored under key, in stored order; since property items are appended,
	 * one name may yield several values. Returns null, not an empty list, when nothing matches.
	 */
	public final List getPropertyValues(String key){
		List retVal = null;
		if(propertyDummies == null)
			return retVal;
		int number = propertyDummies.size();
		PropertyDummy pd;
		for(int i = 0; i < number; i++){
			pd = (PropertyDummy)propertyDummies.get(i);
			if(pd.getName().equals(key)){
				if(retVal == null)
					retVal = new ArrayList();
				retVal.add(pd.getValue());
			}
		}
		return retVal;		
	}

	/**
	 * Rebuilds each property as "name=value" in one reused buffer. Returns null both when there is
	 * no property list and when the list is empty, because the result list is created only inside
	 * the loop.
	 */
	public final List getPropertyPairs(){
		StringBuffer buf = null;
		List retVal = null;
		if(propertyDummies == null)
			return retVal;
		int number = propertyDummies.size();
		PropertyDummy pd;
		for(int i = 0; i < number; i++){
			if(buf == null)
				buf = new StringBuffer();
			else
				buf.setLength(0);
			pd = (PropertyDummy)propertyDummies.get(i);
			buf.append(pd.getName()).append('=').append(pd.getValue());
			if(retVal == null)
				retVal = new ArrayList();
			retVal.add(buf.toString());
		}
		return retVal;	
	}

	public final String getProduct(){
		return product;
	}

	public final void setProduct(String product){
		this.product = product;
	}

	public final String getProductVersion(){
		return productVersion;
	}

	public final void setProductVersion(String productVersion){
		this.productVersion = productVersion;
	}

	public final String getSerial(){
		return serial;
	}

	public final void setSerial(String serial){
		this.serial = serial;
	}

	public final String getCustomer(){
		return customer;
	}

	public final void setCustomer(String customer){
		this.customer = customer;
	}

	public final String getServerIP(){
		return serverIP;
	}

	public final void setServerIP(String serverIP){
		this.serverIP = serverIP;
	}

	public final String getServerName(){
		return serverName;
	}

	public final void setServerName(String serverName){
		this.serverName = serverName;
	}

	/**
	 * Replaces all properties, pairing keys and values by index; values must hold at least as many
	 * entries as keys, and each element is cast to String.
	 */
	public final void setProperties(List keys, List values){
		if(keys == null || values == null)
			propertyDummies = null;
		else{
			propertyDummies = new ArrayList();
			int n = keys.size();
			for(int i = 0; i < n; i++)
				propertyDummies.add(new PropertyDummy((String)keys.get(i), (String)values.get(i)));
		}
	}

	/**
	 * Builds a new array on each call, holding the wrapped names in list order.
	 */
	public final String[] getClientIPs(){
			if(clientIPDummies == null)
				return null;
			int n = clientIPDummies.size();
			String retVal[] = new String[n];
			IPDummy ip;
			for(int i = 0; i < n; i++){
				ip = (IPDummy)clientIPDummies.get(i);
				retVal[i] = ip.getName();
			}
			return retVal;
		}
	
		public final void setClientIPs(String[] clientIPs){
			if(clientIPs == null)
				clientIPDummies = null;
			else{
				clientIPDummies = new ArrayList();
				for(int i = 0; i < clientIPs.length; ++i)
					clientIPDummies.add(new IPDummy(clientIPs[i]));
			}
		}

	public final int getExpirationYear(){
		return expirationYear;
	}

	public final void setExpirationYear(int expirationYear){
		this.expirationYear = expirationYear;
	}

	public final int getExpirationMonth(){
		return expirationMonth;
	}

	public final void setExpirationMonth(int expirationMonth){
		this.expirationMonth = expirationMonth;
	}

	public final int getExpirationDay(){
		return expirationDay;
	}

	public final void setExpirationDay(int expirationDay){
		this.expirationDay = expirationDay;
	}

	public final int getTrialPeriod(){
		return trialPeriod;
	}

	public final void setTrialPeriod(int trialPeriod){
		this.trialPeriod = trialPeriod;
	}

	public final int getUserCount(){
		return userCount;
	}

	public final void setUserCount(int userCount){
		this.userCount = userCount;
	}

	public final int getObjectCount(){
		return objectCount;
	}

	public final void setObjectCount(int objectCount){
		this.objectCount = objectCount;
	}

	public final boolean isDemo(){
		return isDemo;
	}

	public final void setDemo(boolean isDemo){
		this.isDemo = isDemo;
	}

	public final boolean isGod(){
		return isGod;
	}

	public final void setGod(boolean isGod){
		this.isGod = isGod;
	}

	/**
	 * Returns the internal list itself, so changes made through it alter this license; the same
	 * holds for the other list getters and setters.
	 */
	public final List getClientIPDummies(){
		return clientIPDummies;
	}

	public final void setClientIPDummies(List clientIPDummies){
		this.clientIPDummies = clientIPDummies;
	}

	public final String[] getUnitNames(){
		if(unitDummies == null)
			return null;
		int n = unitDummies.size();
		String retVal[] = new String[n];
		UnitDummy ud;
		for(int i = 0; i < n; i++){
			ud = (UnitDummy)unitDummies.get(i);
			retVal[i] = ud.getName();
		}
		return retVal;
	}

	public final List getUnitDummies(){
		return unitDummies;
	}

	/**
	 * Passing null clears the units, otherwise the previous list is replaced rather than extended.
	 */
	public final void setUnitNames(String[] unitNames){
		if(unitNames == null){
			unitDummies = null;
			return;
		}
		unitDummies = new ArrayList();
		for(int i = 0; i < unitNames.length; ++i)
			unitDummies.add(new UnitDummy(unitNames[i]));
	}

	public final void setUnitDummies(List unitDummies){
		this.unitDummies = unitDummies;
	}

	public final List getPropertyDummies(){
		return propertyDummies;
	}

	public final void setPropertyDummies(List propertyDummies){
		this.propertyDummies = propertyDummies;
	}

	/**
	 * Copying from itself returns early. A source that is not a License fails the cast. Strings
	 * and numbers are assigned directly, and only the three lists go through CopyUtil.
	 */
	public void copyFrom(Object source, int copyMode) throws CloneNotSupportedException{
		if(source == this)
			return;
		super.copyFrom(source, copyMode);
		License object = (License)source;
		// full copy mode is passed on to the collections, everything else copies them shallow
		int collectionCopyMode =
			(copyMode == 2) ? 2 : 0;
		product = object.product;
		productVersion = object.productVersion;
		serial = object.serial;
		customer = object.customer;
		serverIP = object.serverIP;
		serverName = object.serverName;
		clientIPDummies =
			(List)CopyUtil.copyCollection(object.clientIPDummies, collectionCopyMode);
		unitDummies = (List)CopyUtil.copyCollection(object.unitDummies, collectionCopyMode);
		expirationYear = object.expirationYear;
		expirationMonth = object.expirationMonth;
		expirationDay = object.expirationDay;
		trialPeriod = object.trialPeriod;
		userCount = object.userCount;
		objectCount = object.objectCount;
		isDemo = object.isDemo;
		isGod = object.isGod;
		propertyDummies =
			(List)CopyUtil.copyCollection(object.propertyDummies, collectionCopyMode);
	}

    /**
     * The item names of the text format, shared by parseLicense and toLicenseString, so a change
     * here changes both reading and writing.
     */
    private static final String PRODUCT = "product";
    private static final String PRODUCT_VERSION = "product-version";
    private static final String SERIAL_ID = "serial";
    private static final String CUSTOMER = "customer";
    private static final String SERVER_IP = "server-ip";
    private static final String CLIENT_IP = "client-ip";
    private static final String SERVER_NAME = "server-name";
    private static final String UNIT = "unit";
    private static final String EXPIRATION_DATE = "expiration-date";
    private static final String USER_COUNT = "user-count";
    private static final String OBJECT_COUNT = "object-count";
    private static final String TRIAL_PERIOD = "trial-period";
    private static final String DEMO = "demo-mode";
    private static final String GOD = "god-mode";
    private static final String PROPERTY = "property";

    /**
     * Null strings and zero numbers mean unset throughout, which is why none of them is written or
     * described when empty.
     */
    private String product, productVersion, serial, customer, serverIP, serverName;
    private int expirationYear, expirationMonth, expirationDay;
    private int trialPeriod, userCount, objectCount;
    private boolean isDemo, isGod;

}
