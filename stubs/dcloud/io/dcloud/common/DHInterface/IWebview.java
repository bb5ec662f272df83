// Stand-in for the HTML5+ runtime's IWebview (the host that loads Extension): the page's web view.
package io.dcloud.common.DHInterface;

import android.content.Context;

public interface IWebview {
	Context getContext();
}
