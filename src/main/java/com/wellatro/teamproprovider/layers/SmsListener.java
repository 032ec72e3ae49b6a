/*
 * Callback that receives the text of an incoming SMS; SmsReceiver passes it the digits only.
 */
package com.wellatro.teamproprovider.layers;

public interface SmsListener {
    public void messageReceived(String messageText);
}
