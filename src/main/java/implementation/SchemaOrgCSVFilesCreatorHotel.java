package implementation;

import de.syvelio.dwslib.util.io.OutputUtil;
import de.wbsg.loddesc.util.DomainUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ldif.entity.NodeTrait;

import org.webdatacommons.structureddata.EntityProcessor;
import org.webdatacommons.structureddata.model.Entity;
import org.webdatacommons.structureddata.model.EntityFileLoader;

/**
 * Processor to output separate CSV files for each Hotel-related Schema.org Type (Rating, Hotel, Review, AggregateRating)
 *
 */
public class SchemaOrgCSVFilesCreatorHotel extends EntityProcessor{
	//csv writers
	BufferedWriter ratingWriter;
	BufferedWriter hotelWriter;
	BufferedWriter reviewWriter;
	BufferedWriter aggreRatingWriter;
	static String commonPropsFolder;

	public String sep=";";
	
	public SchemaOrgCSVFilesCreatorHotel(String inputFolder, String outputFolder, int threads, String loggerPath)
			throws Exception {
		super(inputFolder, outputFolder, threads);

		initializeBuffers(outputFolder);
		// Replaces the shared static logger that main writes progress to, truncating the file at
		// loggerPath.
		EntityProcessor.logger=new PrintWriter(new BufferedWriter(new FileWriter(loggerPath, false)));
	}
	
	/**
	 * outputs are gzipped csv files
	 * CSV files are created in the provided folder
	 * @param outputFolder
	 * @throws IOException
	 */
	private void initializeBuffers(String outputFolder) throws IOException{
		ratingWriter = OutputUtil.getGZIPBufferedWriter(new File(outputFolder, "rating.csv.zip"));	
		hotelWriter = OutputUtil.getGZIPBufferedWriter(new File(outputFolder, "hotel.csv.zip"));	
		reviewWriter = OutputUtil.getGZIPBufferedWriter(new File(outputFolder, "review.csv.zip"));
		aggreRatingWriter =OutputUtil.getGZIPBufferedWriter(new File(outputFolder, "aggreRating.csv.zip"));
		//write headers
		writeHeaders();
	}
		
	/**
	 * Method to output header for each type of Schema.org Entities 
	 * (Rating, Hotel, Review, AggregateRating)
	 * 
	 * @throws IOException
	 */
	private void writeHeaders() throws IOException{
		HashMap<String,BufferedWriter> propertiesToWriters = new HashMap<String, BufferedWriter>() ;
		//fill the map
		propertiesToWriters.put(commonPropsFolder+"/rating_props.txt", ratingWriter);
		propertiesToWriters.put(commonPropsFolder+"/review_props.txt", reviewWriter);
		propertiesToWriters.put(commonPropsFolder+"/hotel_props.txt", hotelWriter);
		propertiesToWriters.put(commonPropsFolder+"/aggreg_props.txt", aggreRatingWriter);
		// Each writer gets its own header, so the map's iteration order does not matter.
		for(Map.Entry<String, BufferedWriter> p : propertiesToWriters.entrySet()){
			//add node ID column, URL column, PLD column
			String header ="node"+sep+"URL"+sep+"PLD"+sep;
			BufferedReader reader = new BufferedReader(new FileReader(new File(p.getKey())));
			String line = "";
			while((line=reader.readLine()) != null){
				if (!line.equals(""))
					header = header + line + sep;
			}
			// Drops the trailing separator, e.g. "node;URL;PLD;name;" becomes "node;URL;PLD;name".
			// With no listed properties the header is "node;URL;PLD".
			if (header.endsWith(sep)){
				header=header.substring(0,header.length()-1);
			}
			//append header to the respective writer
			p.getValue().write(header);
			p.getValue().newLine();
			reader.close();
		}
	}

	public static void main(String[] args) throws Exception {
		// commonPropsFolder is static and the constructor's writeHeaders reads it. It must be set
		// before the processor is built, or every props path starts with "null/".
		commonPropsFolder = args[3];
		int threads = Integer.parseInt(args[2]);
		SchemaOrgCSVFilesCreatorHotel processor = new SchemaOrgCSVFilesCreatorHotel(
				args[0], // input folder
				args[1], // outputfolder
				threads,
				args[4]);
		List<File> inputFiles =processor.fillListToProcess();
		int statsCount=0;
		for (File f : inputFiles) {
			statsCount++;
			// The count is printed before processing, so it names the file being started.
			System.out.println("Files " + statsCount + " out of " + inputFiles.size()	+ " processed");
			logger.println("Files " + statsCount + " out of " + inputFiles.size()	+ " processed");
			processor.process(f);
		}
		//process the quads that are left in memory
		if(processor.quads.size()>0){
			EntityFileLoader efl = new EntityFileLoader();
			Entity e = efl.loadEntityFromQuads(processor.quads);
			// Leftover quads without a type are skipped because processEntity dereferences the
			// type.
			if (null!=e.getType()){
				//check whether one of the classes of interest
				processor.processEntity(e);
			}
		}
		//close buffers
		processor.closeBuffers();
		logger.flush();
		logger.close();
	}
	
	//close all buffers
	private void closeBuffers() throws IOException{
		// Runs once after all files and the leftover entity have been written.
		ratingWriter.flush();
		ratingWriter.close();
		hotelWriter.flush();
		hotelWriter.close();
		reviewWriter.flush();
		reviewWriter.close();
		aggreRatingWriter.flush();
		aggreRatingWriter.close();
	}
	
	/**
	 * Process logic for one Entity
	 * 
	 */
	@Override
	protected void processEntity(Entity e) {
		//get corresponding writer
		BufferedWriter writer = findRightWriter(e.getType().value());
		// Types other than the four handled ones get no writer and produce no output.
		if (null!=writer){
			//check whether we have a problem with an incomplete entity
			try {
				//append the subject URI to the writer
				writer.append(e.getSubject().value().replace(sep, "\\"+sep)+ sep);
				//append the graph to the writer
				String url=e.getGraph();
				writer.append(url.replace(sep, "\\"+sep) + sep);
				//get and append the PLD (pay level domain)
				try{
					String domain = DomainUtils.getDomain(url);
					String pld = DomainUtils.getPayLevelDomain(domain);
					if(null==pld || pld.equals("")){
						//domain extraction not successful
						System.out.println(url + " Could not retrieve PLD");
						// A missing PLD still writes its separator so later cells stay under the
						// right header column.
						writer.append(sep);
					}else{
						writer.append(pld + sep);
					}
				}catch(Exception ex){
					System.out.println(ex.getMessage());
					writer.append(sep);
				}
				//somehow transform properties from superclasses into properties for this class
				e=transformProperties(e);
				//write all the properties of interest into the one line
				writeCommonProperties(e.getProperties(), e.getType().value(), writer);					
				//add line break
				writer.newLine();
			}catch(Exception exc){
				System.out.println(exc.getMessage());
				//end the partial line so the next entity starts on its own line
				try{
					writer.newLine();
				}catch(IOException ioe){
					System.out.println(ioe.getMessage());
				}
			}
		}
	}
	
	/**
	 * Moves properties of the superclasses of the entity's type onto the entity's main type
	 * @param e
	 * @return
	 */
	private Entity transformProperties(Entity e) {
		
		// The loop below iterates over a copy of the entry set because it puts and removes keys in
		// the same map. For a type not handled here, altTypes stays empty and no key is renamed.
		ArrayList<String> altTypes = new ArrayList<>();
		String mainType ="";
		if(e.getType().value().equals("http://schema.org/Hotel")){
			altTypes.add("http://schema.org/LocalBusiness");
			altTypes.add("http://schema.org/Organization");
			altTypes.add("http://schema.org/Place");
			altTypes.add("http://schema.org/Thing");
			
			mainType = "http://schema.org/Hotel";

		}else if(e.getType().value().equals("http://schema.org/Rating")){
			altTypes.add("http://schema.org/Thing");
			
			mainType = "http://schema.org/Rating";

		}else if(e.getType().value().equals("http://schema.org/Review")){
			altTypes.add("http://schema.org/CreativeWork");
			altTypes.add("http://schema.org/Thing");
			
			mainType = "http://schema.org/Review";

		}else if(e.getType().value().equals("http://schema.org/AggregateRating")){
			altTypes.add("http://schema.org/Thing");
			// Rating is treated as a superclass, so an AggregateRating's Rating-level properties
			// land under AggregateRating keys.
			altTypes.add("http://schema.org/Rating");
			
			mainType = "http://schema.org/AggregateRating";
		}
		
		//easiest approach is to take all relevant properties and translate them to the main property keys

		for(Map.Entry<String, List<NodeTrait>> p : new ArrayList<>(e.getProperties().entrySet())){

			String propClass = p.getKey().substring(0,p.getKey().lastIndexOf("/"));
			String specProp = p.getKey().substring(p.getKey().lastIndexOf("/"));
			if(altTypes.contains(propClass)){
				//change the key of the property (to make it universally applicable)
				List<NodeTrait> mergedObjects = e.getProperties().get(mainType+specProp);
				if(null == mergedObjects){
					mergedObjects = new ArrayList<>();
				}
				mergedObjects.addAll(p.getValue());
				e.getProperties().put(mainType+specProp, mergedObjects);
				//remove the old values
				e.getProperties().remove(p.getKey());				
			}
		}
		
		return e;
	}
	
	/**
	 * Writes the values of the properties listed in the props file of the given type as one line,
	 * skipping the empty lines of that file
	 * @param properties
	 * @param type
	 * @param writer
	 * @throws IOException
	 */
	private void writeCommonProperties(Map<String, List<NodeTrait>> properties,
			String type, BufferedWriter writer) throws IOException {
		//file path depends on current type
		String fileName = "";
		if(type.equals("http://schema.org/Hotel")){
			fileName = "/hotel_props.txt";
		}else if(type.equals("http://schema.org/Review")){
			fileName = "/review_props.txt";
		}else if(type.equals("http://schema.org/Rating")){
			fileName = "/rating_props.txt";
		}else if(type.equals("http://schema.org/AggregateRating")){
			fileName = "/aggreg_props.txt";
		}else{
			System.out.println("sth went wrong");
		}
		// The props file is reread for every entity. Its line order sets the column order, which
		// must match the header built from the same file, which skips blank lines too.
		BufferedReader reader = new BufferedReader(new FileReader(new File(commonPropsFolder+fileName)));
		String line = "";
		String tobeAppended ="";
		//iterate through properties and just write one line with all properties
		while((line=reader.readLine()) != null){
			if (line.equals(""))
				continue;
			//check whether there is an entry in value set
			List<NodeTrait> objects = properties.get(line);
			if (null==objects)
			//no entry -> write one empty column
			{
				tobeAppended +=sep;
			}
			else{
				// A present property becomes one cell of its values joined by "|" inside angle
				// brackets, e.g. values a and b give "<a|b>".
				tobeAppended+="<";
				for(int i=0;i<objects.size();i++){
					// Newlines and tabs are written as two-character escapes so each entity stays
					// on one CSV line, and the separator as "\;" so it splits no cell.
					String normObject= objects.get(i).value().replace("\n", "\\n").replace("\t","\\t").replace(sep, "\\"+sep);
					
					if (i==objects.size()-1){
						//true iff last element
						tobeAppended += normObject;
					}else{
						tobeAppended += normObject + "|";
					}
				}
				if(tobeAppended.endsWith("|")){
					tobeAppended.substring(0, tobeAppended.length()-1);
				}
				tobeAppended += ">";
				tobeAppended += sep;
			}
		}
		// Only the final separator is dropped so the field count matches the header. With three
		// listed properties all missing, ";;;" becomes ";;", which after the PLD separator still
		// yields three empty fields.
		if(tobeAppended.endsWith(sep)){
			//remove last ;
			tobeAppended=tobeAppended.substring(0, tobeAppended.lastIndexOf(sep));
		}
		writer.append(tobeAppended);
		reader.close();
	}
	
	/**
	 * Returns the buffered writer for a specific type among (Rating, Hotel, Review, AggregateRating)
	 * @param value Class URI of interest
	 * @return BufferedWriter to write a line of entity with given type to
	 */
	private BufferedWriter findRightWriter(String value) {
		// Type URIs are matched exactly, so any other spelling returns null.
		if (value.equals("http://schema.org/Hotel")){
			return hotelWriter;
		}else if (value.equals("http://schema.org/Rating")){ 
			return ratingWriter;
		}else if (value.equals("http://schema.org/Review")){ 
			return reviewWriter;
		}else if (value.equals("http://schema.org/AggregateRating")){ 
			return aggreRatingWriter;
		}
		return null;

	}
}
