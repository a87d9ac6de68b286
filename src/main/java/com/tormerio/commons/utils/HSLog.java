/*
 * Writes Android log lines only when logging is on, which by default means the app is signed with
 * the debug certificate. init supplies the context that the first log call uses to read the
 * signing certificate. That check runs once, and its result is cached in static fields. Each level
 * method forwards to log, which tags the line with the caller's simple class name and prefixes the
 * message with the calling method.
 */
package com.tormerio.commons.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * Simple log utility.
 */
@SuppressWarnings("unused")
public class HSLog {

    /**
     * Set after the first certificate check, even a failed one, so the check never repeats.
     */
    private static boolean  		hasInit                         = false;
    private static boolean  		isDebug                         = false;
    private static Context   	    context	                 		= null;
    /**
     * NOT_SET makes log fall back to the certificate check; ENABLED and DISABLED override it.
     */
    private static LogEnforceState  enforceState					= LogEnforceState.NOT_SET;

    private enum LogEnforceState{
        NOT_SET,
        ENABLED,
        DISABLED
    }

    /**
     * Must run before the first log call: with a null context the lookup throws a
     * NullPointerException, which is caught, and logging then stays off for the process.
     */
    public static void init(Context context) {
        HSLog.context = context;
    }

    public static void d(String tag, String message) {
        log(Log.DEBUG, tag, message);
    }

    public static void i(String tag, String message) {
        log(Log.INFO, tag, message);
    }

    public static void d(String message) {
        log(Log.DEBUG, null, message);
    }

    public static void i(String message) {
        log(Log.INFO, null, message);
    }

    public static void w(String message) {
        log(Log.WARN, null, message);
    }

    public static void e(String message) {
        log(Log.ERROR, null, message);
    }

    public static boolean isDebugging() {
        if (hasInit)
            return isDebug;

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signature is read; the default debug keystore's certificate has an
            // issuer containing "Android Debug", which marks a debug-signed build.
            byte[] signinfos = packageInfo.signatures[0].toByteArray();
            CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
            X509Certificate cert = (X509Certificate)certFactory.generateCertificate(new ByteArrayInputStream(signinfos));
            isDebug = cert.getIssuerDN().toString().contains("Android Debug");
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } finally {
            hasInit = true;
        }

        return isDebug;
    }
    private static void log(int logLevel, String tag, String message) {

        boolean isDebug = enforceState == LogEnforceState.NOT_SET ? isDebugging() : enforceState != LogEnforceState.DISABLED;

        if (!isDebug)
            return;
        StackTraceElement[] traceElements = new Throwable().getStackTrace();
        // Frame 0 is log and frame 1 is the public d/i/w/e wrapper, so frame 2 is the code that
        // called HSLog; reaching log through any other call depth would name the wrong caller.
        StackTraceElement callerStackTraceElement = traceElements[2];
        String[] classNameArray = callerStackTraceElement.getClassName().split("\\.");
        String className = classNameArray[classNameArray.length - 1];
        // For example, tag "NativeAd" from class com.tormerio.nativeads.base.NativeAd gives
        // "NativeAd-NativeAd". A null tag gives just "NativeAd".
        String finalTag = null == tag ? className : tag + "-" + className;
        String methodName = callerStackTraceElement.getMethodName() ;
        int lineNumber = callerStackTraceElement.getLineNumber();
        String locationInfo = (lineNumber > 0) ? String.format("%s() %s", methodName, lineNumber) : String.format("%s()", methodName);
        String logInfo = String.format("%s : %s", locationInfo, message);
        Log.println(logLevel, finalTag, logInfo);
    }
}
