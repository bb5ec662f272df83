// Stand-in for the HTML5+ runtime's StandardFeature: base class of a plug-in the runtime loads.
package io.dcloud.common.DHInterface;

import android.content.Context;
import android.os.Bundle;

public class StandardFeature {
	public void onStart(Context pContext, Bundle pSavedInstanceState, String[] pRuntimeArgs) {
	}
}
