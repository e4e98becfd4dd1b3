// Stand-in for BoomMenu 2.x com.nightonke.boommenu.BoomButtons.OnBMClickListener.
package com.nightonke.boommenu.BoomButtons;

/**
 * Told which boom button was clicked, by its index in the order the builders were added.
 */
public interface OnBMClickListener {

    void onBoomButtonClick(int index);
}
