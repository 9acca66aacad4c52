/*
 * Turns a raw JSON response string into a typed response object chosen by the numeric command that
 * produced it. parse maps each known command to a response class and hands the string to
 * JsonMapper, and unknown commands fall back to ResponseBase. Any exception during parsing is
 * logged and replaced with the generic failure from createErrorResponse, so a parse error reaches
 * callers as a ResponseBase with success false instead of a thrown exception.
 */
package com.solrivo.parser;

import com.solrivo.service.JsonMapper;
import com.solrivo.service.response.ResponseBase;
import com.solrivo.service.response.ResponseGetApptMsg;
import com.solrivo.service.response.ResponseGetSpecificAppt;
import com.solrivo.service.response.ResponsePush;
import com.solrivo.service.response.ResponseResetPinSendVerfCode;
import com.solrivo.service.response.ResponseResetPinValidateVerfCode;
import com.solrivo.service.response.ResponseSignIn;
import com.solrivo.service.response.ResponseSignUpSendCode;
import com.solrivo.service.response.ResponseSignUpValidateCode;
import com.solrivo.service.response.ResponseTermsPolicy;
import com.solrivo.service.response.ResponseUpdateSettings;
import com.solrivo.util.AppUtils;

public final class ResponseParser 
{
  //Generic failure response used when parsing fails.
  public static ResponseBase createErrorResponse()
  {
    ResponseBase responseBase = new ResponseBase();
    // Code 1001 is stored as the string "1001" because the code field takes text.
    responseBase.setCode(String.valueOf(1001));
    responseBase.setMessage("We are experiencing some problem. Please try again later.");
    // success false lets callers treat this like a server-reported failure.
    responseBase.setSuccess(false);
    return responseBase;
  }

  /**
   * The return type is Object, so callers cast it to the class matching the command they sent; for
   * example, command 14 yields ResponseSignIn.
   */
  public static Object parse(String responseString, int command)
  {
    Object message = null;

    try
    {
      switch(command)
      {
        case 12: //Get Terms Policy
          message = JsonMapper.parseJson(responseString, ResponseTermsPolicy.class);
          break;
        case 13: //Validate Code
          message = JsonMapper.parseJson(responseString, ResponseSignUpValidateCode.class);
          break;
        case 14: //Sign In
          message = JsonMapper.parseJson(responseString, ResponseSignIn.class);
          break;
        // Command 15 has no specific class and parses as plain ResponseBase, like the default.
        case 15:
          message = JsonMapper.parseJson(responseString, ResponseBase.class);
          break;
        case 26: //Get Specific appointment
          message = JsonMapper.parseJson(responseString, ResponseGetSpecificAppt.class);
          break;
        case 20: //Appointment messages
          message = JsonMapper.parseJson(responseString, ResponseGetApptMsg.class);
          break;
        case 19: //Update Settings
          message = JsonMapper.parseJson(responseString, ResponseUpdateSettings.class);
          break;
        case 17: //Reset Pin Send Code
          message = JsonMapper.parseJson(responseString, ResponseResetPinSendVerfCode.class);
          break;
        case 18: //Reset Pin Validate Code
          message = JsonMapper.parseJson(responseString, ResponseResetPinValidateVerfCode.class);
          break;
        case 11: //Sign Up Send Code
          message = JsonMapper.parseJson(responseString, ResponseSignUpSendCode.class);
          break;
        case 111: //Push
          message = JsonMapper.parseJson(responseString, ResponsePush.class);
          break;
        // Unlisted commands, such as 27 used for review requests, land here.
        default:
          message = JsonMapper.parseJson(responseString, ResponseBase.class);
      }
    }
    catch(Exception e)
    {
      // Every exception type is caught here, so a malformed string or a mapping error returns the
      // error response rather than propagating.
      AppUtils.logInfo("Exception in parser : "+e.getLocalizedMessage());
      e.printStackTrace();
      message = createErrorResponse();
    }
    return message;
  }
}
