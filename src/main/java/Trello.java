/**
 * Prints a fixed number and a string built from it: each base-37 digit, lowest first, picks a
 * vocab character, stopping once the value is 7 or less.
 */
public class Trello {     
    public static char[] vocab = "acdegilmnoprstuw".toCharArray();

    public static void main(String[] args){
        long hash1 = 956446786872726L;            

        System.out.print("hash "+hash1);
        System.out.println(" -> "+reverseHash(hash1));
    }

    private static String reverseHash(long hash1) {
	String s = "";

	while (hash1 > 7) {
		long j = hash1 % 37;
		s = vocab[(int)j] + s;
		hash1 = hash1/37;
	}
        return s;
    }


}
