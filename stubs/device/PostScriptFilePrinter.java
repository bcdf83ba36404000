// Stand-in for a printer, a device (see README).
package device;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.UncheckedIOException;

import javax.print.DocFlavor;
import javax.print.MultiDocPrintService;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.AttributeSet;

/**
 * Stand-in for a printer, a device that these machines lack. Registered through
 * META-INF/services, it offers the JDK's own PostScript stream print service, which writes to the
 * file named by the system property "ice.print.file". Without that property it offers no printer.
 */
public class PostScriptFilePrinter extends PrintServiceLookup {
    private static PrintService service;

    private static synchronized PrintService[] services(DocFlavor flavor) {
        String file = System.getProperty("ice.print.file");
        if (service == null && file != null) {
            try {
                service = StreamPrintServiceFactory.lookupStreamPrintServiceFactories(
                        DocFlavor.SERVICE_FORMATTED.PAGEABLE, "application/postscript")[0]
                        .getPrintService(new FileOutputStream(file));
            } catch (FileNotFoundException e) {
                throw new UncheckedIOException(e);
            }
        }
        if (service == null || (flavor != null && !service.isDocFlavorSupported(flavor)))
            return new PrintService[0];
        return new PrintService[] { service };
    }

    public PrintService getDefaultPrintService() {
        PrintService[] all = services(null);
        return all.length == 0 ? null : all[0];
    }

    public PrintService[] getPrintServices() {
        return services(null);
    }

    /**
     * Attributes are ignored here, unlike the lookup contract, which offers only services that
     * support them.
     */
    public PrintService[] getPrintServices(DocFlavor flavor, AttributeSet attributes) {
        return services(flavor);
    }

    public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] flavors, AttributeSet attributes) {
        return new MultiDocPrintService[0];
    }
}
