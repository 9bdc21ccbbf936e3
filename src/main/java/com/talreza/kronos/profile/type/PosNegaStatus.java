package com.talreza.kronos.profile.type;

/**
 * Y is declared before N, so Y has ordinal 0.
 */
public enum PosNegaStatus {	// status ( Y , N )

	Y,		// yes	
	N,		// no

}
