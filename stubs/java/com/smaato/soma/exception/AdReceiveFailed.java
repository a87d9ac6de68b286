// Stand-in for Smaato (an ad service, not rebuilt): thrown by a failing result callback.
package com.smaato.soma.exception;

public class AdReceiveFailed extends Exception {
}
