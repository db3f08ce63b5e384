package com.gprinter.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.gprinter.aidl.GpService;

/**
 * Stand-in for the printer maker's print service (com.gprinter.service.GpPrintService): binding
 * hands out the {@link GpService.Stub} device, which answers through this service's context.
 */
public class GpPrintService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return new GpService.Stub(getApplicationContext());
    }
}
