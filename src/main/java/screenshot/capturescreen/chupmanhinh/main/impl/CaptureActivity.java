/*
 * Consent screen whose only own step relays the requested action to CaptureService.
 */
package screenshot.capturescreen.chupmanhinh.main.impl;

import android.content.Intent;

import screenshot.capturescreen.chupmanhinh.common.BaseActivity;
import screenshot.capturescreen.chupmanhinh.service.CaptureService;

/**
 * Asks for screen-capture consent, then hands the action it was started with, Constant.CAPTURE or
 * Constant.RECORD, to the capture service.
 */
public class CaptureActivity extends BaseActivity {

    @Override
    protected void startServerCapture() {
        // The action passes through unchanged, so CaptureService alone picks screenshot or
        // recording; with no action it does nothing.
        startService(new Intent(this, CaptureService.class).setAction(getIntent().getAction()));
    }
}
