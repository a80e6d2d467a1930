/*
 * Subclass of i whose override of b finishes the owning FeedbackActivity.
 */
package cn.quaririx.hotelmaster.ui;

class FeedbackFinisher extends a.a.a.a.i {

	final FeedbackActivity activity;

	FeedbackFinisher(FeedbackActivity parent) {
		activity = parent;
	}

	@Override
	public void b() {
		activity.finish();
	}
}
