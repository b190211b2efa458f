/*
 * Holds two final fields of the same type, built with the arguments 19 and 20.
 */
package com.samsung.scpm.pdm.certificate;

public final class CertificateLayoutStates {
	public final androidx.constraintlayout.core.state.a_2 primaryState = new androidx.constraintlayout.core.state.a_2(19);
	public final androidx.constraintlayout.core.state.a_2 secondaryState = new androidx.constraintlayout.core.state.a_2(20);
}
