// Stand-in for the plug-in host's service interface, which this project can't have:
// the host creates a service, calls start(), and at the end stop() and destroy().
package com.nokia.em.poseidon.plugin.service;

public interface Service {

	void start();

	void stop();

	void destroy();
}
