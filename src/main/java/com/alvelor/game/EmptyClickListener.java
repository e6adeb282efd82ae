/*
 * Click handler that does nothing; it is set on the black bar under the full-screen web page.
 */
package com.alvelor.game;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener
{
    EmptyClickListener(final ShowWebPageTask showWebPageTask) {
    }
    
    @Override
    public final void onClick(final View view) {
    }
}
