/*
 * Collects user-facing validation and connectivity messages as String constants; interface fields
 * are implicitly public static final, so callers read them as IErrors.NAME or inherit them by
 * implementing the interface.
 */
package com.pririza.mytask.Constant;

public interface IErrors {

    String EMPTY = "empty field not allowed";

    String EMPTY_PHONE_NUMBER = "Please enter phone Number";

    String EMPTY_PINCODE = "Please enter pincode";

    String EMAIL_INVALID = "Please enter valid E-Mail !!";

    /**
     * Message text only; the six-character rule it describes is not checked by this interface.
     */
    String PASSWORD = "Password minimum 6 digit & no special symbols";

    String INVALID_PHONE = "invalid mobile number";

    String INVALID_EMAIL = "invalid email";

    String PASSWORD_EMPTY = "empty field not allowed !! Please enter Password !!";

    String PASSWORD_INVALID = "Please enter valid Password !!";

    String PASSWORD_SAME = "Please enter same Passwords !!";

    String EMAIL_EMPTY = "Please enter E-Mail !!";

    String FULLNAME_INVALID = "Please enter valid Name !!";

    /**
     * Same text as EMPTY with " !!" appended.
     */
    String FULLNAME_EMPTY = "empty field not allowed !!";

    String MOBILE_EMPTY = "Please enter Mobile Number !!";

    String MOBILE_Email_EMPTY = "Please enter Mobile Number or Email !!";

    String MOBILE_INVALID = "Please enter valid Mobile Number !!";

    String INTERNET_CONNECT = "Please connect to the Internet !!";

    String ERROR_CHECK_INTERNET = "please check internet";

    String ERROR_LISTENER = "error message";

    String INVALID = "this is invalid";

    String DATE_INVALID = "Please select proper Date !!";

    String ADDRESS_EMPTY = "empty field not allowed !! Please enter Address !!";

    String ChekBox_EMPTY = "Please accept terms and Conditions !!";

    String Company_EMPTY = "Please enter Company Name !!";


    String Invalid_Name = "please enter minimum 3 characters";

    String Zip_EMPTY = "empty field not allowed !! Please enter Zip Code !!";




    String STREET_NAME_EMPTY = "Please enter Street Name !!";

    String PHOTO_EMPTY = "Please select photo !!";


    /**
     * Differs from EMPTY_PINCODE only by the capital P and the trailing " !!".
     */
    String PIN_EMPTY = "Please enter Pincode !!";


    String State_EMPTY = "Please enter Name  !!";

    String City_EMPTY = "Please enter  City Name !!";

    String Country_EMPTY = "Please enter Country Name !!";

    String SELECT_LOCATION = "Select Location";

    String FLAT_NO_EMPTY = "Please enter Flat number !!";

    String HOUSE_NAME_EMPTY = "Please enter House Name !!";

    String PHOTO_ID_EMPTY = "Please select Photo Id !!";


}
