// Stand-in for the app's back end (part of stubs/server): the contract document as a PDF.
package sugar.server.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import sugar.server.Json;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes a contract (the answer view of ContractApi) as a one-page PDF with the standard
 * Helvetica font: its numbers, dates, parcels, prices and the signing record. The standard fonts
 * carry no Chinese, so names appear only through their codes (credit code, masked ID card).
 */
final class ContractPdf {

    private ContractPdf() {
    }

    static byte[] render(JsonObject c) {
        List<String> lines = new ArrayList<>();
        lines.add("SUGARCANE PURCHASE CONTRACT");
        lines.add("");
        lines.add("Contract No.: " + txt(c, "contractNo") + "    Press season: " + txt(c, "pressSeason"));
        lines.add("Party A credit code: " + txt(c, "partyACreditCode") + "    Phone: " + txt(c, "partyALegalManPhone"));
        lines.add("Party B ID card: " + mask(Json.str(c, "partyBIdCard")) + "    Phone: " + txt(c, "partyBLegalManPhone"));
        lines.add("Term: " + txt(c, "startDate") + " to " + txt(c, "endDate"));
        lines.add("Area: " + txt(c, "area") + " mu    Predicted output: " + txt(c, "predict") + " t");
        lines.add("");
        lines.add("Parcels:");
        JsonElement parcels = c.get("parcelList");
        if (parcels != null && parcels.isJsonArray()) {
            for (JsonElement e : (JsonArray) parcels) {
                JsonObject p = e.getAsJsonObject();
                lines.add("  " + txt(p, "parcelCode") + "  " + txt(p, "area") + " mu  price " + txt(p, "purchasePrice") + " yuan/t");
            }
        }
        lines.add("");
        lines.add("Purchase prices (yuan/t): common " + txt(c, "commonPurchasePrice") + ", quality "
                + txt(c, "excellentPurchasePrice") + ", eliminated " + txt(c, "eliminatePurchasePrice"));
        lines.add("Breach, Party A: delay " + txt(c, "partyAWyYq") + " per mille/day, late " + txt(c, "partyAWyYw")
                + " %, interest " + txt(c, "partyAWyJk") + " %");
        lines.add("Breach, Party B: withdrawal " + txt(c, "partyBWyTlzr") + " %, short supply " + txt(c, "partyBWySzks") + " %");
        lines.add("");
        String farmerSigned = Json.str(c, "farmerSignTime");
        lines.add(farmerSigned == null ? "Party B: not signed yet" : "Party B: signed electronically at " + farmerSigned);
        lines.add(Json.same(c, "signStatus", 4) ? "Party A: confirmed, contract signed on " + txt(c, "signDate") : "Party A: not confirmed yet");
        return pdf(lines);
    }

    private static String txt(JsonObject o, String field) {
        String s = Json.str(o, field);
        if (s == null) {
            return "-";
        }
        StringBuilder b = new StringBuilder();
        for (char ch : s.toCharArray()) {
            b.append(ch < 127 ? ch : '?');
        }
        return b.toString();
    }

    private static String mask(String idCard) {
        return idCard == null || idCard.length() < 8 ? "-" : idCard.substring(0, 4) + "**********" + idCard.substring(idCard.length() - 4);
    }

    /** A minimal PDF 1.4 file: catalog, one A4 page, one text stream, Helvetica, and the cross-reference table. */
    private static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT\n/F1 11 Tf\n14 TL\n50 790 Td\n");
        for (String l : lines) {
            text.append('(').append(l.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
        }
        text.append("ET");
        byte[] stream = text.toString().getBytes(StandardCharsets.ISO_8859_1);
        String[] objs = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>",
                null,
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int[] offsets = new int[objs.length];
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objs.length; i++) {
            offsets[i] = out.size();
            write(out, (i + 1) + " 0 obj\n");
            if (objs[i] == null) {
                write(out, "<< /Length " + stream.length + " >>\nstream\n");
                out.write(stream, 0, stream.length);
                write(out, "\nendstream");
            } else {
                write(out, objs[i]);
            }
            write(out, "\nendobj\n");
        }
        int xref = out.size();
        write(out, "xref\n0 " + (objs.length + 1) + "\n0000000000 65535 f \n");
        for (int off : offsets) {
            write(out, String.format("%010d 00000 n \n", off));
        }
        write(out, "trailer\n<< /Size " + (objs.length + 1) + " /Root 1 0 R >>\nstartxref\n" + xref + "\n%%EOF\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String s) {
        byte[] b = s.getBytes(StandardCharsets.ISO_8859_1);
        out.write(b, 0, b.length);
    }
}
