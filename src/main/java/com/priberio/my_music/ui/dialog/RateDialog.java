package com.priberio.my_music.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.priberio.my_music.R;
import com.priberio.my_music.interfaces.IClickDialogRate;

/**
 * Asks the user to rate the app. The dialog does nothing by itself; the caller's IClickDialogRate
 * decides what each button does, including whether the dialog is dismissed.
 */
public class RateDialog extends DialogFragment implements View.OnClickListener {
    private IClickDialogRate iClickDialogRate;

    /**
     * May be set after show, since the buttons are only pressed once the view exists.
     */
    public void setiClickDialogRate(IClickDialogRate iClickDialogRate) {
        this.iClickDialogRate = iClickDialogRate;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_rate, container, false);
        view.findViewById(R.id.btnRate).setOnClickListener(this);
        view.findViewById(R.id.btnLater).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnRate:
                iClickDialogRate.rate();
                break;
            case R.id.btnLater:
                iClickDialogRate.latter();
                break;
        }
    }
}
