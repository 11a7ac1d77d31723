/*
 * Base for choosing an interface's implementation per platform. Subclasses pass the interface
 * class and a default, and build always returns that default, so every caller gets the same
 * instance.
 */
package com.torvonix.trainee.app.widget.saosao.executor;

/**
 * Gives the implementation of an interface to use on this platform (here always the default).
 */
public abstract class PlatformSupportManager<T> {

	private final Class<T> managedInterface;
	private final T defaultImplementation;

	protected PlatformSupportManager(Class<T> managedInterface, T defaultImplementation) {
		this.managedInterface = managedInterface;
		this.defaultImplementation = defaultImplementation;
	}

	public final T build() {
		return defaultImplementation;
	}
}
