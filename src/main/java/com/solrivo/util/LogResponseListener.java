/*
 * Response listener for AppUtils.sendErrorLog; it ignores every response.
 */
package com.solrivo.util;

import com.solrivo.service.ResponseListener;

final class LogResponseListener
  implements ResponseListener
{
  @Override
  public final void onResponse(Object response)
  {
  }
}
