/*
 * Index ranges into a 248-entry vector font array, one range per glyph. Ranges are contiguous with
 * inclusive ends: each START is the previous END plus one, and the last END is 247. Each range
 * spans an even number of entries, from 2 for PERIOD and MINUS up to 10 for B, D and G.
 */
package game;

public interface VectorFont
{
	final int A_START = 0;
	final int A_END = 7;

	final int B_START = 8;
	
	final int B_END = 17;

	final int C_START = 18;
	final int C_END = 23;

	final int D_START = 24;
	final int D_END = 33;

	final int E_START = 34;
	final int E_END = 41;

	final int F_START = 42;
	final int F_END = 47;

	final int G_START = 48;
	final int G_END = 57;

	final int H_START = 58;
	final int H_END = 63;

	final int I_START = 64;
	final int I_END = 69;

	final int J_START = 70;
	final int J_END = 75;

	final int K_START = 76;
	final int K_END = 83;

	final int L_START = 84;
	final int L_END = 87;

	final int M_START = 88;
	final int M_END = 95;

	final int N_START = 96;
	final int N_END = 101;

	final int O_START = 102;
	final int O_END = 109;

	final int P_START = 110;
	final int P_END = 117;

	final int Q_START = 118;
	final int Q_END = 127;

	final int R_START = 128;
	final int R_END = 137;

	final int S_START = 138;
	final int S_END = 147;

	final int T_START = 148;
	final int T_END = 151;

	final int U_START = 152;
	final int U_END = 157;

	final int V_START = 158;
	final int V_END = 165;

	final int W_START = 166;
	final int W_END = 173;

	final int X_START = 174;
	final int X_END = 177;

	final int Y_START = 178;
	final int Y_END = 183;

	final int Z_START = 184;
	final int Z_END = 189;
	
	/**
	 * Only the digits 2, 3, 4, 6, 7 and 9 have their own ranges; no range here is named for 0, 1,
	 * 5 or 8.
	 */
	final int NUM2_START = 190;
	final int NUM2_END = 199;
	
	final int NUM3_START = 200;
	final int NUM3_END = 207;
	
	final int NUM4_START = 208;
	final int NUM4_END = 213;
	
	final int NUM6_START = 214;
	final int NUM6_END = 223;
	
	final int NUM7_START = 224;
	final int NUM7_END = 227;
	
	final int NUM9_START = 228;
	final int NUM9_END = 235;

	/** Colon, period, '+' and '-' */
	final int COLON_START = 236;
	final int COLON_END = 239;
		
	final int PERIOD_START = 240;
	final int PERIOD_END = 241;
	
	final int PLUS_START = 242;
	final int PLUS_END = 245;
	
	final int MINUS_START = 246;
	final int MINUS_END = 247;
	
	/**
	 * Must stay one past the last END, so a new glyph range needs this count raised to match.
	 */
	final int VECTORFONT_COUNT = 248;
}
