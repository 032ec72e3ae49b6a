/*
 * Declares only a callback interface whose single method, onclick, takes no arguments.
 */
package com.wellatro.teamproprovider.dialogs;

public class SendOrderDialog {

    public interface onContinueClick {
        void onclick();
    }
}
