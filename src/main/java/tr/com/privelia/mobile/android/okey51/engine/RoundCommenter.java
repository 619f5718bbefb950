/*
 * Holds fixed remark texts grouped by game situation, either as plain String arrays or as Comment
 * objects built from a text and a String array. Nothing here selects or shows them, and main is
 * empty. The arrays are built per instance by the field initializers, which run in declaration
 * order.
 */
package tr.com.privelia.mobile.android.okey51.engine;

public class RoundCommenter {
	
	public static void main(String[] args) {
	}
	
	/**
	 * This is declared before l_congraculation, so it already holds an empty array when those
	 * Comments are built.
	 */
	String[] s_l_congraculation = new String[]{};
	Comment[] l_congraculation = new Comment[]{
			new Comment("Tebrikler..", s_l_congraculation),
			new Comment("Bu \ufffdocuk \ufffdok s\ufffdk\ufffd.", s_l_congraculation)
			};
	
	/**
	 * This field has no initializer, so the Comments built from it below receive null, as do those
	 * built from s_l_userFinishedWithJoker.
	 */
	String[] s_l_userFinishedWithouthJoker;
	
	Comment[] l_userFinishedWithouthJoker = new Comment[]{
			new Comment("", s_l_userFinishedWithouthJoker)
	};
	
	String[] s_l_userFinishedWithJoker;
	
	Comment[] l_userFinishedWithJoker = new Comment[]{
			new Comment("Okeye niye d\ufffdnmedin?", s_l_userFinishedWithJoker),
			new Comment("Okeye d\ufffdnmeye korktu san\ufffdr\ufffdm.", s_l_userFinishedWithJoker),
			new Comment("\ufffdnsan bir tur d\ufffdner.", s_l_userFinishedWithJoker)
	};
	
	String[] l_userFinishedWithJokerDiscard = new String[]{
			"Sayg\ufffd duyuyorum..",
			"\ufffdapka \ufffd\ufffdkar\ufffdyorum.",
			"San\ufffdr\ufffdm hesab\ufffd biz \ufffddeyece\ufffdiz :)"
	};
	
	String[] l_userGetJokerMultipleTimes = new String[]{
		"Her elde okey gelmez ki!",		
	};
	
	String[] l_winnerHandWithMultipleJoker = new String[]{
			"2 Okey, iyiymi\ufffd!"
	};
	
	String[] w_getJokerFromBank = new String[]{
			"Okeyi ortadan \ufffdektim."
		};
	
	String[] l_whatAboutYourHand_Looser = new String[]{
		"Benim el a\ufffdmazd\ufffd zaten."
	};
	
	/**
	 * Entries containing %s, here and below, are format templates needing one argument.
	 * l_waitingWaitingWaiting and the second l_watchOutDiscardTile entry need two.
	 */
	String[] l_whatAboutYourHand_JustOneTile = new String[]{
		"%s 'e bitiyordum."	
	};
	
	String[] l_whatAboutYourHand_MoreTile = new String[]{
		"%s ta\ufffdayd\ufffdm",
	};
	
	String[] l_waitingWaitingWaiting = new String[]{
		"%s turdur %s bekliyorum."
	};
	
	String[] l_jealous = new String[]{
			"El dizili gelmi\ufffd belli.",
			"Ta\ufffd m\ufffd \ufffdal\ufffdyorsun sen?!!",
			"\ufffdu ta\ufffdlar\ufffd g\ufffdzel kar\ufffd\ufffdt\ufffdr\ufffdn.", 
			"Elin aya\ufffd\ufffdn rahat dursun, g\ufffdz\ufffdm \ufffdzerinde"
	};
	
	String[] l_faceUpTile = new String[]{
		"Neyse, g\ufffdsterge yapm\ufffd\ufffdt\ufffdm"
	};
	String[] l_StillWinning = new String[]{
			"Hala \ufffdndeyim.",
			"Fazla \ufffdmitlenme!"
	};
	String[] w_stillLosingButJustALittle = new String[]{
			"Yeti\ufffdiyor muyum ne?",
			"Kazand\ufffdm sand\ufffdn de\ufffdil mi?",	
	};
	String[] w_stillLosingWithBigDif = new String[]{
		"%s 'ye bakar."
	};
	String[] w_winningWithBigDif = new String[]{
		"Ders verilir.", 
		"\ufffd\ufffdrenecek daha \ufffdok \ufffdeyin var",
		"Okey b\ufffdyle oynan\ufffdr.",
		"Yard\ufffdm Menusunden kurallara bakabilirsin.",
		"Gen\ufffdler, neyine oynuyorduk?"
	};
	
	String[] l_winning = new String[]{
		"Hala \ufffdndeyim.",
		"Daha \ufffdok yolun var.",	
	};
	
	
	/**
	 * This array holds one empty string, unlike the empty s_l_congraculation, and all three
	 * Comments below share this same instance.
	 */
	String[] s_l_watchOutDiscardTile = new String[]{""};
	Comment[] l_watchOutDiscardTile = new Comment[]{
			new Comment("%s att\ufffd\ufffd\ufffdn ta\ufffdlara biraz dikkat et", s_l_watchOutDiscardTile),
			new Comment("%s \ufffdok g\ufffdzel besliyosun %s'yi", s_l_watchOutDiscardTile),
			new Comment("", s_l_watchOutDiscardTile)
	};
	
}
