// Stand-in for the positioning SDK's abortable location job.
package com.fenbetia.wps;

interface LocationWorker extends Runnable {
	void abort();
}
