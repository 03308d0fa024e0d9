/*
 * Runs the Google User Messaging Platform consent flow and reports the result through
 * UMPDismissListener. umpSdkCheck first refreshes consent information; if a form is available,
 * loadForm loads it and keeps showing it while the status is REQUIRED, loading again after each
 * dismissal. onUmpDismiss fires only when consent is OBTAINED. Every other result calls
 * onUmpError: no form, update or load failure, NOT_REQUIRED, or any other status. The shared
 * instance keeps the consent information, the last loaded form and the isCheckUMP result.
 */
package com.ixderen.read.noveltells.utils;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public class UMPSdkUtils {

    private volatile static UMPSdkUtils manager;
    ConsentInformation consentInformation;
    ConsentForm consentFormImpl;
    /**
     * Set true for OBTAINED or NOT_REQUIRED and false for other statuses. Failure paths leave it
     * unchanged, so it keeps the previous run's value.
     */
    boolean isCheckUMP = false;

    private UMPSdkUtils() {

    }

    public static UMPSdkUtils getInstance() {
        if (manager == null) {
            synchronized (UMPSdkUtils.class) {
                if (manager == null) {
                    manager = new UMPSdkUtils();
                }
            }
        }
        return manager;
    }

    /**
     * Sets consentInformation, which loadForm reads, so the flow must start here. dismissListener
     * may be null; each callback checks it first.
     */
    public void umpSdkCheck(Activity activity, UMPDismissListener dismissListener) {
        // Set tag for underage of consent. Here false means
        // users are not under age.
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        consentInformation.requestConsentInfoUpdate(
                activity,
                params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        // With no form available the flow ends here with onUmpError, and
                        // isCheckUMP keeps its prior value.
                        if (consentInformation.isConsentFormAvailable()) {
                            loadForm(activity, dismissListener);
                        } else {
                            if (dismissListener != null) {
                                dismissListener.onUmpError();
                            }
                        }
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError consentError) {
                        if (dismissListener != null) {
                            dismissListener.onUmpError();
                        }
                    }
                });
    }

    final void loadForm(Activity activity, UMPDismissListener dismissListener) {

        UserMessagingPlatform.loadConsentForm(
                activity,
                new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                    @Override
                    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
                        consentFormImpl = consentForm;
                        // While consent is REQUIRED the form is shown, and each dismissal loads it
                        // again. The listener hears nothing until the status leaves REQUIRED. For
                        // example, if the user consents, the next load sees OBTAINED and calls
                        // onUmpDismiss.
                        if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                            consentForm.show(
                                    activity,
                                    new ConsentForm.OnConsentFormDismissedListener() {
                                        @Override
                                        public void onConsentFormDismissed(@Nullable FormError formError) {
                                            consentInformation.getConsentStatus();
                                            // Reload to evaluate the new consent status
                                            loadForm(activity, dismissListener);
                                        }
                                    });
                        } else if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED) {
                            isCheckUMP = true;
                            if (dismissListener != null) {
                                dismissListener.onUmpDismiss();
                            }
                        } else if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.NOT_REQUIRED) {
                            // Counts as checked, yet the caller gets onUmpError, the same callback
                            // as a failure.
                            isCheckUMP = true;
                            if (dismissListener != null) {
                                dismissListener.onUmpError();
                            }
                        } else {
                            // Covers any remaining status, such as UNKNOWN.
                            isCheckUMP = false;
                            if (dismissListener != null) {
                                dismissListener.onUmpError();
                            }
                        }
                    }
                },
                new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                    @Override
                    public void onConsentFormLoadFailure(FormError formError) {
                        // A form load failure also reports onUmpError and leaves isCheckUMP as it
                        // was.
                        if (dismissListener != null) {
                            dismissListener.onUmpError();
                        }
                    }
                }
        );
    }

    public boolean isCheckUMP() {
        return isCheckUMP;
    }

    /**
     * Exactly one of these is called at the end of a flow, unless the REQUIRED loop keeps showing
     * the form.
     */
    public interface UMPDismissListener {
        void onUmpDismiss();

        void onUmpError();
    }
}
