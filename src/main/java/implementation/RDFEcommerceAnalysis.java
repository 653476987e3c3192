/*
 * Counts how entities typed product spread over web domains and writes the totals as tab-separated
 * text files. main builds the processor and hands each input file to the inherited process method;
 * processEntity, overridden from EntityProcessor, fills per-class maps keyed by pay-level domain,
 * top-level domain, vocabulary, predicate and entity type, and passes entities from listed domains
 * to checkTopPlayer for per-domain counts. After all input, printToFile and printTopPlayers write
 * the maps out, and the shared logger is closed last.
 */
package implementation;

import de.wbsg.loddesc.util.DomainUtils;
import de.wbsg.loddesc.util.VocabularyUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ldif.entity.NodeTrait;

import org.webdatacommons.structureddata.EntityProcessor;
import org.webdatacommons.structureddata.model.Entity;
import org.webdatacommons.structureddata.model.EntityFileLoader;

public class RDFEcommerceAnalysis extends EntityProcessor {

    /**
     * Outer key is the entity class (product, offer or review, put in by the constructor); the
     * inner map counts entities per pay-level domain.
     */
    HashMap<String, HashMap<String, Integer>> pldmap = new HashMap<String, HashMap<String, Integer>>();
    /**
     * Per class, top-level domain to the distinct pay-level domains seen under it; printToFile
     * writes only each list's size.
     */
    HashMap<String, HashMap<String, ArrayList<String>>> tldmap = new HashMap<String, HashMap<String, ArrayList<String>>>();
    /**
     * Per class, the vocabulary key of a predicate to the distinct pay-level domains that used it.
     */
    HashMap<String, HashMap<String, ArrayList<String>>> vocabmap = new HashMap<String, HashMap<String, ArrayList<String>>>();
    HashMap<String, HashMap<String, ArrayList<String>>> predicatemap = new HashMap<String, HashMap<String, ArrayList<String>>>();
    /**
     * Per class, entity type to the distinct pay-level domains that had that type.
     */
    HashMap<String, HashMap<String, ArrayList<String>>> classesmap = new HashMap<String, HashMap<String, ArrayList<String>>>();
    /**
     * Static, so it is shared by all instances; it collects every entity type seen, not only
     * product, and main prints it at the end.
     */
    static Set<String> distinctTypes = new HashSet<>();
    /**
     * One PlayerAnalysis per listed domain, created on that domain's first matching entity and
     * kept for the rest of the run.
     */
    HashMap<String, PlayerAnalysis> playersAnalysis = new HashMap<String, PlayerAnalysis>();
    /**
     * An ArrayList, so each contains check scans the whole list once per product entity.
     */
    ArrayList<String> topPlayers = new ArrayList<String>();
    /**
     * Static and starts empty; processEntity sets it to product before any map lookup, and since
     * no other value is ever assigned, the offer and review inner maps are never written and their
     * output files come out empty.
     */
    static String currentClass = "";

    /**
     * Every get(currentClass) in processEntity relies on the class keys put here; a missing key
     * would return null.
     */
    public RDFEcommerceAnalysis(String inputFolder, String outputFolder, int threads, String loggerPath) throws Exception {
        super(inputFolder, outputFolder, threads);
        pldmap.put("product", new HashMap<String, Integer>());
        pldmap.put("offer", new HashMap<String, Integer>());
        pldmap.put("review", new HashMap<String, Integer>());
        tldmap.put("product", new HashMap<String, ArrayList<String>>());
        tldmap.put("offer", new HashMap<String, ArrayList<String>>());
        tldmap.put("review", new HashMap<String, ArrayList<String>>());
        vocabmap.put("product", new HashMap<String, ArrayList<String>>());
        vocabmap.put("offer", new HashMap<String, ArrayList<String>>());
        vocabmap.put("review", new HashMap<String, ArrayList<String>>());
        predicatemap.put("product", new HashMap<String, ArrayList<String>>());
        predicatemap.put("offer", new HashMap<String, ArrayList<String>>());
        predicatemap.put("review", new HashMap<String, ArrayList<String>>());
        classesmap.put("product", new HashMap<String, ArrayList<String>>());
        classesmap.put("offer", new HashMap<String, ArrayList<String>>());
        classesmap.put("review", new HashMap<String, ArrayList<String>>());
        defineTop();
        // Replaces the static logger of EntityProcessor; append is false, so any earlier content
        // of loggerPath is discarded.
        EntityProcessor.logger = new PrintWriter(new BufferedWriter(new FileWriter(loggerPath, false)));
    }

    /**
     * Matching is by exact string equality against the pay-level domain from
     * DomainUtils.getPayLevelDomain, so entries must be in that same form to match.
     */
    private void defineTop() {
        topPlayers.add("walmart.com");
        topPlayers.add("homedepot.com");
        topPlayers.add("bestbuy.com");
        topPlayers.add("target.com");
        topPlayers.add("groupon.com");
        topPlayers.add("newegg.com");
        topPlayers.add("macys.com");
        topPlayers.add("lowes.com");
        topPlayers.add("6pm.com");
        topPlayers.add("nordstrom.com");
        topPlayers.add("kohls.com");
        topPlayers.add("aliexpress.com");
        topPlayers.add("crateandbarrel.com");

        topPlayers.add("bike-discount.de");
        topPlayers.add("thomann.de");
        topPlayers.add("yopi.de");
        topPlayers.add("galeria-kaufhof.de");
        topPlayers.add("tchibo.de");
        topPlayers.add("weltbild.de");
        topPlayers.add("schuhcenter.de");

        topPlayers.add("ikea.com");
        topPlayers.add("gap.com");
        topPlayers.add("hm.com");
        topPlayers.add("nike.com");
        topPlayers.add("sephora.com");
        topPlayers.add("victoriassecret.com");
        topPlayers.add("fotolia.com");
        topPlayers.add("maxstudio.com");
        topPlayers.add("apple.com");
        topPlayers.add("lancome-usa.com");
        topPlayers.add("hp.com");

        topPlayers.add("21diamonds.de");
        topPlayers.add("amazon.com");
        topPlayers.add("ebay.com");
        topPlayers.add("ebay.de");
        topPlayers.add("overstock.com");
        topPlayers.add("craigslist.org");
        topPlayers.add("cafepress.com");
        topPlayers.add("shopping.yahoo.com");
        topPlayers.add("zazzle.com");
        topPlayers.add("oodle.com");
        topPlayers.add("ecrater.com");

        topPlayers.add("tourist-online.de");
        topPlayers.add("pikengo.de");
        topPlayers.add("eventim.de");

    }

    /**
     * Only entities whose type value equals product exactly (case-sensitive) are counted; any
     * other type only adds its name to distinctTypes.
     */
    @Override
    protected void processEntity(Entity e) {
        String type = e.getType().value();
        distinctTypes.add(type);
        boolean interesting = false;
        if (type.equals("product")) {
            currentClass = "product";
            interesting = true;
        }

        if (interesting) {
            //pld only if its product
            String url = e.getGraph();
            // The graph URL is reduced to a domain, then a pay-level domain, then a top-level
            // domain; every map below is keyed or filtered by these.
            String domain = DomainUtils.getDomain(url);
            String pld = DomainUtils.getPayLevelDomain(domain);
            String tld = DomainUtils.getTopLevelDomain(pld);
            //PLD analysis
            Integer countPld = pldmap.get(currentClass).get(pld);
            // A first sighting starts at zero, so the pre-increment stores 1; three product
            // entities from the same PLD leave a count of 3.
            if (null == countPld) {
                countPld = 0;
            }
            pldmap.get(currentClass).put(pld, ++countPld);
            //TLD analysis
            ArrayList<String> pldsOfTld = tldmap.get(currentClass).get(tld);
            // The list holds each PLD once, so its size is the number of distinct PLDs; two PLDs
            // under the same TLD give a size of 2 however many entities each has.
            if (null == pldsOfTld) {
                pldsOfTld = new ArrayList<String>();
            }
            if (!pldsOfTld.contains(pld)) {
                pldsOfTld.add(pld);
                // The put matters only for a newly created list; for an existing one it stores the
                // same reference again.
                tldmap.get(currentClass).put(tld, pldsOfTld);
            }

            //Loop through predicates and check them and vocabs
            for (Map.Entry<String, List<NodeTrait>> property : e.getProperties().entrySet()) {

                // Properties are keyed by predicate, so each predicate is visited once per entity.
                String predicate = property.getKey();

                //Vocab
                String vocab = VocabularyUtils.getWellKnownVocab(predicate);
                // Several predicates can share one vocabulary key, and its list still holds each
                // PLD only once.
                ArrayList<String> pldsOfVocab = vocabmap.get(currentClass).get(vocab);
                if (null == pldsOfVocab) {
                    pldsOfVocab = new ArrayList<String>();
                }
                if (!pldsOfVocab.contains(pld)) {
                    pldsOfVocab.add(pld);
                    vocabmap.get(currentClass).put(vocab, pldsOfVocab);
                }

                //predicates
                ArrayList<String> pldsOfPredicate = predicatemap.get(currentClass).get(predicate);
                if (null == pldsOfPredicate) {
                    pldsOfPredicate = new ArrayList<String>();
                }
                if (!pldsOfPredicate.contains(pld)) {
                    pldsOfPredicate.add(pld);
                    predicatemap.get(currentClass).put(predicate, pldsOfPredicate);
                }
                //classes
                // Recorded inside the property loop, so an entity with no properties adds its PLD
                // to no class, vocabulary or predicate list. The key is always product here.
                ArrayList<String> pldsOfClass = classesmap.get(currentClass).get(e.getType().value());
                if (null == pldsOfClass) {
                    pldsOfClass = new ArrayList<String>();
                }
                if (!pldsOfClass.contains(pld)) {
                    pldsOfClass.add(pld);
                    classesmap.get(currentClass).put(e.getType().value(), pldsOfClass);
                }
            }
            //player analysis
            if (topPlayers.contains(pld)) {
                // PLDs outside topPlayers get no per-domain counts.
                checkTopPlayer(e, pld);
            }

        }
    }

    /**
     * Adds one entity's properties to the running counts of its domain. Unlike processEntity,
     * which records each PLD once per key, these maps count occurrences: every property adds 1 to
     * its vocabulary, its predicate and the entity type. For example, two product entities with 3
     * and 5 properties add 8 to the product count, not 2.
     */
    private void checkTopPlayer(Entity e, String pld) {
        PlayerAnalysis analyzePlayer = null;
        // Reusing the stored PlayerAnalysis lets counts build up across entities and input files.
        if (playersAnalysis.containsKey(pld)) {
            analyzePlayer = playersAnalysis.get(pld);
        } else {
            analyzePlayer = new PlayerAnalysis();
        }

        HashMap<String, Integer> vocabmap;
        HashMap<String, Integer> predicatemap;
        HashMap<String, Integer> classesmap;
        if (null == analyzePlayer) {
            vocabmap = new HashMap<String, Integer>();
            predicatemap = new HashMap<String, Integer>();
            classesmap = new HashMap<String, Integer>();
        } else {
            // The getters return the live maps, so the increments below change the PlayerAnalysis
            // directly.
            vocabmap = analyzePlayer.getVocabmap();
            predicatemap = analyzePlayer.getPredicatemap();
            classesmap = analyzePlayer.getClassesmap();
        }

        //Loop through predicates and check them and vocabs
        for (Map.Entry<String, List<NodeTrait>> pred : e.getProperties().entrySet()) {

            String predicate = pred.getKey();

            //Vocab
            String vocab = VocabularyUtils.getWellKnownVocab(predicate);
            Integer vocabCounter = vocabmap.get(vocab);
            if (null == vocabCounter) {
                vocabCounter = 0;
            }
            // A missing key starts at 0, so the first occurrence stores 1.
            vocabmap.put(vocab, ++vocabCounter);

            Integer predicateCounter = predicatemap.get(predicate);
            if (null == predicateCounter) {
                predicateCounter = 0;
            }
            predicatemap.put(predicate, ++predicateCounter);
            // Incremented once per property, so this totals properties of the type, not entities.
            Integer classesCounter = classesmap.get(e.getType().value());
            if (null == classesCounter) {
                classesCounter = 0;
            }
            classesmap.put(e.getType().value(), ++classesCounter);
        }
        // For an existing PlayerAnalysis these setters store the same maps back; the put below is
        // what registers a newly created one.
        analyzePlayer.setVocabmap(vocabmap);
        analyzePlayer.setPredicatemap(predicatemap);
        analyzePlayer.setClassesmap(classesmap);
        playersAnalysis.put(pld, analyzePlayer);
    }

    /**
     * Fewer than four arguments, or a thread count that is not an integer, throws before any work
     * starts.
     */
    public static void main(String[] args) throws Exception {
        //input directory, output directory, number of threads, logger path
        int threads = Integer.parseInt(args[2]);
        RDFEcommerceAnalysis processor = new RDFEcommerceAnalysis(args[0], args[1], threads, args[3]);
        // The file list comes from the inherited fillListToProcess; progress is echoed to both the
        // console and the logger for each file.
        List<File> inputFiles = processor.fillListToProcess();
        int statsCount = 0;

        for (File f : inputFiles) {
            statsCount++;
            System.out.println("Files " + statsCount + " out of " + inputFiles.size() + " processed: " + f.getName());
            logger.println("Files " + statsCount + " out of " + inputFiles.size() + " processed: " + f.getName());

            processor.process(f);
        }
        // Quads left in the inherited buffer after the last file are built into one entity and
        // counted here, but only when it has a type, since processEntity reads getType().value()
        // straight away.
        if (processor.quads.size() > 0) {
            EntityFileLoader efl = new EntityFileLoader();
            Entity e = efl.loadEntityFromQuads(processor.quads);
            if (null != e.getType()) {
                processor.processEntity(e);
            }
        }

        // Both writers report write errors to the logger, so they must run before it is closed
        // below.
        processor.printToFile(args[1]);
        processor.printTopPlayers(args[1]);
        // Prints every type met, including the ones processEntity skipped.
        for (String s : distinctTypes) {
            System.out.println(s);
        }
        logger.flush();
        logger.close();
    }

    /**
     * Writes vocab.txt, prop.txt and classes.txt for each domain in playersAnalysis, one key and
     * its count per line, tab-separated, overwriting earlier files. The domain is appended to
     * outputPath with no separator, so out/ and walmart.com give out/walmart.com//vocab.txt, whose
     * directory mkdirs creates. An IOException stops all remaining writes and is only logged.
     */
    public void printTopPlayers(String outputPath) {
        try {
            PrintWriter outVocab, outPred, outClasses;
            for (Map.Entry<String, PlayerAnalysis> player : playersAnalysis.entrySet()) {
                File file1 = new File(outputPath + player.getKey() + "//vocab.txt");
                file1.getParentFile().mkdirs();
                outVocab = new PrintWriter(new BufferedWriter(new FileWriter(file1, false)));
                for (Map.Entry<String, Integer> vocab : player.getValue().getVocabmap().entrySet()) {
                    outVocab.println(vocab.getKey() + "\t" + vocab.getValue());
                }
                outVocab.close();

                File file2 = new File(outputPath + player.getKey() + "//prop.txt");
                file2.getParentFile().mkdirs();
                outPred = new PrintWriter(new BufferedWriter(new FileWriter(file2, false)));
                for (Map.Entry<String, Integer> pred : player.getValue().getPredicatemap().entrySet()) {
                    outPred.println(pred.getKey() + "\t" + pred.getValue());
                }
                outPred.close();
                File file3 = new File(outputPath + player.getKey() + "//classes.txt");
                file3.getParentFile().mkdirs();
                outClasses = new PrintWriter(new BufferedWriter(new FileWriter(file3, false)));
                for (Map.Entry<String, Integer> clas : player.getValue().getClassesmap().entrySet()) {
                    outClasses.println(clas.getKey() + "\t" + clas.getValue());
                }
                outClasses.close();
            }
        } catch (IOException e) {
            logger.println("ERROR while writing into the file:" + e.getMessage());
        }
    }

    /**
     * Writes one file per class for each of the five maps, named class plus suffix, such as
     * productAllplds.txt. The PLD file holds entity counts; the other four hold, per key, the
     * number of distinct PLDs. Lines follow HashMap iteration order, not any sort order.
     */
    private void printToFile(String outputPath) {
        try {
            System.out.println("Print to main path:" + outputPath);
            PrintWriter outPld, outTld, outVocab, outPred, outClasses;

            for (Map.Entry<String, HashMap<String, Integer>> allPLDs : pldmap.entrySet()) {
                // The inner map is looked up again by key; it is the same map as
                // allPLDs.getValue().
                outPld = new PrintWriter(new BufferedWriter(new FileWriter(outputPath + "//" + allPLDs.getKey() + "Allplds.txt", false)));
                for (Map.Entry<String, Integer> pld : pldmap.get(allPLDs.getKey()).entrySet()) {
                    outPld.println(pld.getKey() + "\t" + pld.getValue());
                }
                outPld.close();
            }

            for (Map.Entry<String, HashMap<String, ArrayList<String>>> allTLDs : tldmap.entrySet()) {
                outTld = new PrintWriter(new BufferedWriter(new FileWriter(outputPath + "//" + allTLDs.getKey() + "Alltlds.txt", false)));
                for (Map.Entry<String, ArrayList<String>> tld : tldmap.get(allTLDs.getKey()).entrySet()) {
                    // Writes the list size, so a TLD seen on three distinct PLDs gets the count 3.
                    outTld.println(tld.getKey() + "\t" + tld.getValue().size());
                }
                outTld.close();
            }

            for (Map.Entry<String, HashMap<String, ArrayList<String>>> allVOCABs : vocabmap.entrySet()) {
                outVocab = new PrintWriter(new BufferedWriter(new FileWriter(outputPath + "//" + allVOCABs.getKey() + "Allvocabs.txt", false)));
                for (Map.Entry<String, ArrayList<String>> vocab : vocabmap.get(allVOCABs.getKey()).entrySet()) {
                    outVocab.println(vocab.getKey() + "\t" + vocab.getValue().size());
                }
                outVocab.close();
            }

            for (Map.Entry<String, HashMap<String, ArrayList<String>>> allPREDs : predicatemap.entrySet()) {
                outPred = new PrintWriter(new BufferedWriter(new FileWriter(outputPath + "//" + allPREDs.getKey() + "Allprops.txt", false)));
                for (Map.Entry<String, ArrayList<String>> pred : predicatemap.get(allPREDs.getKey()).entrySet()) {
                    outPred.println(pred.getKey() + "\t" + pred.getValue().size());
                }
                outPred.close();
            }

            for (Map.Entry<String, HashMap<String, ArrayList<String>>> allCLASSs : classesmap.entrySet()) {
                outClasses = new PrintWriter(new BufferedWriter(new FileWriter(outputPath + "//" + allCLASSs.getKey() + "Allclasses.txt", false)));
                for (Map.Entry<String, ArrayList<String>> clas : classesmap.get(allCLASSs.getKey()).entrySet()) {
                    outClasses.println(clas.getKey() + "\t" + clas.getValue().size());
                }
                outClasses.close();
            }

        } catch (IOException e) {
            // A failure on any file skips every later file, and the error goes only to the logger,
            // not the console.
            logger.println("ERROR while writing into the file:" + e.getMessage());
        }
    }

}
