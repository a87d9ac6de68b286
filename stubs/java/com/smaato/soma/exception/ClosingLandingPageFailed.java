// Stand-in for Smaato (an ad service, not rebuilt): thrown by a failing landing-page callback.
package com.smaato.soma.exception;

public class ClosingLandingPageFailed extends Exception {
}
