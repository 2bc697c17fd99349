/*
 * Turns API results into view-model updates and is chosen by kind. Kinds 0 and 1 pass an
 * ApiSTResponse to an OverviewViewModel's session-status or submit handler and return Unit. Any
 * other kind handles a SubstrateListViewModel's ResultWithStatus: it shows or hides the shared
 * progress indicator, reports an empty result or an error, and returns the list to display.
 */
package com.melletra.mobile.calibration.ui.other;

import androidx.lifecycle.ViewModel;

import com.melletra.mobile.android_api.model.common.ApiErrorSTResponse;
import com.melletra.mobile.android_api.model.common.ApiSTResponse;
import com.melletra.mobile.android_api.model.common.ApiSpecificErrorSTResponse;
import com.melletra.mobile.android_api.model.common.ApiSuccessSTResponse;
import com.melletra.mobile.calibration.data.ResultWithStatus;
import com.melletra.mobile.production.ui.common.ProgressEvent;
import com.melletra.mobile.common.utils.Event;
import com.melletra.mobile.core.def.Status;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ResponseResultHandler implements Function1 {
    public final int kind;
    public final ViewModel model;

    public ResponseResultHandler(ViewModel model, int kind) {
        this.kind = kind;
        this.model = model;
    }

    @Override
    public final Object invoke(Object object) {
        switch (this.kind) {
            // Kinds 0 and 1 require the model to be an OverviewViewModel, and the argument an
            // ApiSTResponse.
            case 0:
                ((OverviewViewModel) this.model).handleSessionStatusResponse((ApiSTResponse) object);
                return Unit.INSTANCE;
            case 1:
                ((OverviewViewModel) this.model).handleSubmitResponse((ApiSTResponse) object);
                return Unit.INSTANCE;
            default:
                SubstrateListViewModel viewModel = (SubstrateListViewModel) this.model;
                ResultWithStatus status = (ResultWithStatus) object;

                List list;
                // While loading, the spinner is shown and an empty list is returned, so the screen
                // shows no stale rows until data arrives.
                if (status.getStatus() == Status.LOADING) {
                    viewModel.get_progressEvent().setValue(new Event(ProgressEvent.SHOW_COMMON_PROGRESS));
                    list = (List) (new ArrayList());
                } else {
                    // Any non-loading status hides the spinner first, whether the response that
                    // follows succeeded or failed.
                    viewModel.get_progressEvent().setValue(new Event(ProgressEvent.HIDE_COMMON_PROGRESS));
                    ApiSTResponse data = (ApiSTResponse) status.getData();
                    if (data instanceof ApiSuccessSTResponse) {
                        Collection body = (Collection) ((ApiSuccessSTResponse) status.getData()).
                                getBody();
                        // Both a null and an empty body fire the emptyList event. The list is
                        // still returned, so the UI can clear itself.
                        if (body == null || body.isEmpty()) {
                            viewModel.get_emptyList().setValue(new Event(Unit.INSTANCE));
                        }

                        // A null body becomes a new empty ArrayList, so callers never receive null
                        // on success.
                        list = (List) ((ApiSuccessSTResponse) status.getData()).getBody();
                        if (list == null) {
                            list = (List) (new ArrayList());
                        }
                    } else if (data instanceof ApiSpecificErrorSTResponse) {
                        viewModel.handleSpecificError(((ApiSpecificErrorSTResponse) status.getData()).
                                getErrorData());
                        list = (List) (new ArrayList());
                    } else if (data instanceof ApiErrorSTResponse) {
                        viewModel.handleNetworkError(((ApiErrorSTResponse) status.getData()).
                                getErrorData());
                        list = (List) (new ArrayList());
                    } else {
                        list = (List) (new ArrayList());
                    }
                }

                // The default branch returns a List rather than Unit, so callers of this kind read
                // the result as the new list.
                return list;
        }

    }
}
