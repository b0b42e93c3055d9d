/*
 * Keeps the zakat calculator's input in LiveData, so it outlives configuration changes; it has no
 * value until setZakatInput is first called.
 */
package com.velmezo.ui.zakat;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import model.ZakatInput;

public class ZakatViewModel extends ViewModel {

    private final MutableLiveData<ZakatInput> zakatInput = new MutableLiveData<>();

    public LiveData<ZakatInput> getZakatInput() {
        return zakatInput;
    }

    // null resets the calculator
    public void setZakatInput(ZakatInput input) {
        zakatInput.setValue(input);
    }
}
