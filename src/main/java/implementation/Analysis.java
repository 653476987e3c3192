/*
 * Holds five maps with string keys, one mapping to counts and four to string lists, shaped like
 * the inner maps of one class entry in RDFEcommerceAnalysis. Each getter returns the live map and
 * each setter swaps in the given one, so a change through either is seen by everyone holding that
 * map.
 */
package implementation;

import java.util.ArrayList;
import java.util.HashMap;

public class Analysis {

    /**
     * Key to count, the same shape as the per-class PLD counts in RDFEcommerceAnalysis.
     */
    private HashMap<String, Integer> pldmap = new HashMap<String, Integer>();
    /**
     * Key to a list of strings; nothing in this class keeps list entries distinct.
     */
    private HashMap<String, ArrayList<String>> tldmap = new HashMap<String, ArrayList<String>>();
    private HashMap<String, ArrayList<String>> vocabmap = new HashMap<String, ArrayList<String>>();
    private HashMap<String, ArrayList<String>> predicatemap = new HashMap<String, ArrayList<String>>();
    private HashMap<String, ArrayList<String>> classesmap = new HashMap<String, ArrayList<String>>();

    /**
     * Returns the field itself, not a copy, so callers can change it in place.
     */
    public HashMap<String, Integer> getPldmap() {
        return pldmap;
    }

    public void setPldmap(HashMap<String, Integer> pldmap) {
        this.pldmap = pldmap;
    }

    public HashMap<String, ArrayList<String>> getVocabmap() {
        return vocabmap;
    }

    public void setVocabmap(HashMap<String, ArrayList<String>> vocabmap) {
        this.vocabmap = vocabmap;
    }

    public HashMap<String, ArrayList<String>> getPredicatemap() {
        return predicatemap;
    }

    public void setPredicatemap(HashMap<String, ArrayList<String>> predicatemap) {
        this.predicatemap = predicatemap;
    }

    public HashMap<String, ArrayList<String>> getClassesmap() {
        return classesmap;
    }

    public void setClassesmap(HashMap<String, ArrayList<String>> classesmap) {
        this.classesmap = classesmap;
    }

    public HashMap<String, ArrayList<String>> getTldmap() {
        return tldmap;
    }

    public void setTldmap(HashMap<String, ArrayList<String>> tldmap) {
        this.tldmap = tldmap;
    }

}
