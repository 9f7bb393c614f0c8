/*
 * Prepares a Robolectric phone for the TalvoLin tests. install registers two packages with
 * ShadowPackageManager: the QRemote package, and the QuickSetService package that declares one
 * service and one provider under IrDatabaseContent.AUTHORITY. It then creates one QuickSetService
 * and tells the shadow application to answer bindService for the CONTROL and SETUP intents with
 * that object's binders. await pumps the main looper so that those bindings and the client's
 * callbacks can run while a test waits on a latch.
 */
package com.talvolin.api.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;

import com.talvolin.data.content.provider.IrDatabaseContent;

import org.robolectric.shadows.ShadowPackageManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.QuickSetService;

/**
 * The phone's part of the QuickSet stand-in, on Robolectric: QRemote and the QuickSet service app installed, the
 * service's binders answering the binding of each action and its provider under the device table's authority.
 */
public class QuickSetPhone {

    public static QuickSetService install(Application app) {
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        // QRemote is installed as a bare package; TalvoLinExample removes it again to see how
        // create behaves without it.
        packages.installPackage(packageInfo("com.lge.qremote"));
        PackageInfo quickSet = packageInfo(QuickSetService.PACKAGE);
        ServiceInfo service = new ServiceInfo();
        service.packageName = QuickSetService.PACKAGE;
        service.name = QuickSetService.SERVICE_CLASS;
        service.applicationInfo = quickSet.applicationInfo;
        // The service and the provider below share the package's ApplicationInfo, so both resolve
        // to the same package.
        quickSet.services = new ServiceInfo[]{service};
        ProviderInfo provider = new ProviderInfo();
        provider.packageName = QuickSetService.PACKAGE;
        provider.name = QuickSetService.DeviceTable.class.getName();
        provider.authority = IrDatabaseContent.AUTHORITY;
        provider.applicationInfo = quickSet.applicationInfo;
        quickSet.providers = new ProviderInfo[]{provider};
        packages.installPackage(quickSet);

        // One QuickSetService serves both actions, so devices added to it are seen through either
        // binding.
        QuickSetService standIn = new QuickSetService(app);
        ComponentName component = new ComponentName(QuickSetService.PACKAGE, QuickSetService.SERVICE_CLASS);
        for (String action : new String[]{QuickSetService.CONTROL, QuickSetService.SETUP}) {
            Intent intent = new Intent(action).setClassName(QuickSetService.PACKAGE, QuickSetService.SERVICE_CLASS);
            // A bind intent equal to this one, carrying the action and the explicit class, gets
            // this QuickSetService's binder for that action.
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, component, standIn.onBind(intent));
        }
        return standIn;
    }

    private static PackageInfo packageInfo(String name) {
        // A minimal PackageInfo whose ApplicationInfo carries the same package name; install fills
        // in services and providers afterwards.
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        return info;
    }

    /** Runs the main looper (service connections, broadcasts) until the latch is down, for up to 10 s. */
    public static boolean await(CountDownLatch latch) throws InterruptedException {
        // 200 rounds of idle plus a 50 ms wait give the 10 s bound. Idling first runs queued
        // main-looper work, such as service connection callbacks, that may count the latch down.
        // On timeout it returns false instead of throwing, and the caller decides what to do.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (latch.await(50, TimeUnit.MILLISECONDS)) {
                return true;
            }
        }
        return false;
    }
}
